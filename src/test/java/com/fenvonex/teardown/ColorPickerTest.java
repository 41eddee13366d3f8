/*
 * Robolectric tests for Home's colour picker dialog. A touch on the wheel samples a pixel, the
 * brightness slider scales it, and Apply or Cancel decides whether the colour is saved and applied
 * to Home's previews. The helpers open a picker through Home.showColorPicker, read a pixel from
 * the wheel's drawing cache and then touch that same point, so the test knows which colour the
 * dialog should take.
 */
package com.fenvonex.teardown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerTest {

    private SharedPreferences prefs;
    private Home home;

    /**
     * Marks the introduction, setup and new phones popup as done so Home opens its main screen.
     */
    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("introduction", true).putBoolean("setupComplete", true)
                .putBoolean("sawNewPhonesPopUp6", true).commit();
        home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 9: a touch on the wheel samples its colour, the slider scales it, Apply saves and tints. */
    @Test
    public void batteryColourIsSampledScaledAndApplied() {
        Dialog dialog = open(R.id.batteryColorPicker);
        WaveLoadingView colorPreview = dialog.findViewById(R.id.colorPreview);

        int picked = touchRedEdge(dialog);
        assertEquals(picked, colorPreview.getWaveColor());
        // The sampled pixel must be strongly red: red above 200, green and blue below 80.
        assertTrue(Color.red(picked) > 200 && Color.green(picked) < 80 && Color.blue(picked) < 80);

        ((SeekBar) dialog.findViewById(R.id.colorBrightnessSlider)).setProgress(50);
        // Progress 50 halves each channel with rounding; a pixel of 250, 11, 20 would give 125, 6,
        // 10.
        int scaled = Color.rgb(Math.round(Color.red(picked) * 0.5f),
                Math.round(Color.green(picked) * 0.5f), Math.round(Color.blue(picked) * 0.5f));
        assertEquals(scaled, colorPreview.getWaveColor());

        // Apply must save the colour, tint Home's battery preview and close the dialog.
        dialog.findViewById(R.id.apply_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scaled, prefs.getInt("batteryColor", 0));
        assertEquals(scaled, ((WaveLoadingView) home.findViewById(R.id.previewBattery)).getWaveColor());
        assertFalse(dialog.isShowing());
    }

    /** Job 9: Cancel saves nothing; the text picker keeps its pick over a transparent touch and saves it. */
    @Test
    public void cancelSavesNothingAndTextPickerIgnoresTransparentTouch() {
        Dialog dialog = open(R.id.batteryColorPicker);
        touchRedEdge(dialog);
        dialog.findViewById(R.id.cancel_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel leaves "batteryColor" unsaved and the preview at its white default.
        assertFalse(prefs.contains("batteryColor"));
        assertEquals(Color.WHITE, ((WaveLoadingView) home.findViewById(R.id.previewBattery)).getWaveColor());

        dialog = open(R.id.batteryPercentagePicker);
        // The percentage picker uses the same dialog ids, titled "Text color".
        assertEquals("Text color", ((TextView) dialog.findViewById(R.id.colorTitle)).getText().toString());
        int picked = touchRedEdge(dialog);
        // The top-left corner is expected to be transparent, so touching it must keep the earlier
        // pick.
        touch(dialog, 0, 0);
        assertEquals(picked, ((WaveLoadingView) dialog.findViewById(R.id.colorPreview)).getTopTitleColor());

        dialog.findViewById(R.id.apply_color).performClick();
        assertEquals(picked, prefs.getInt("batteryPercentColor", 0));
        assertEquals(picked, ((TextView) home.findViewById(R.id.percentPreview)).getCurrentTextColor());
        // Saving the text colour leaves the battery colour, cancelled above, unsaved.
        assertFalse(prefs.contains("batteryColor"));
    }

    /**
     * Passes the picker view as the clicked view, idles so the dialog shows, and returns the
     * latest dialog, which must be showing.
     */
    private Dialog open(int pickerId) {
        home.showColorPicker(home.findViewById(pickerId));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Samples at 95% of the width and half the height, so a 400 by 300 wheel gives x 380, y 150,
     * before touching there; the colour is rebuilt with full alpha to match the colours it is
     * compared against.
     */
    private int touchRedEdge(Dialog dialog) {
        ImageView wheel = dialog.findViewById(R.id.colorWheel);
        int x = wheel.getWidth() * 19 / 20;
        int y = wheel.getHeight() / 2;
        int pixel = wheel.getDrawingCache().getPixel(x, y);
        touch(dialog, x, y);
        return Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }

    /**
     * Only ACTION_DOWN is sent, with time 0 and no meta state; the event is recycled after
     * dispatch.
     */
    private static void touch(Dialog dialog, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        dialog.findViewById(R.id.colorWheel).dispatchTouchEvent(down);
        down.recycle();
    }
}
