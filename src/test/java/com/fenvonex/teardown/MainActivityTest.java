/*
 * Robolectric tests for MainActivity, the charging screen. Each test writes settings into the
 * "savedInfo" preferences and starts the activity behind a sticky ACTION_BATTERY_CHANGED, so it
 * has a level from its first frame. Later input arrives as ordinary broadcasts. Main-looper work
 * waits until idle() runs it, so every start and send idles before asserting. Native graphics mode
 * lets the notification test encode and decode real PNG bytes.
 */
package com.fenvonex.teardown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;

import java.io.ByteArrayOutputStream;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * JUnit makes a new instance per test and Robolectric a fresh application, so these fields
     * point at that test's own app and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("savedInfo", Context.MODE_PRIVATE);

    /**
     * Carries only EXTRA_LEVEL, with no scale. The tests expect that value to be shown as the
     * percentage itself: battery(57) gives "57%".
     */
    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level);
    }

    private MainActivity start(int level) {
        // Sticky and sent before setup, so a receiver for ACTION_BATTERY_CHANGED registered during
        // setup gets this intent at once.
        app.sendStickyBroadcast(battery(level));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    /**
     * Runs every task queued on the paused main looper, including broadcast deliveries and posted
     * updates. Without it, assertions would run before the receivers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Job 13: only the selected phone's liquid, in the saved colours, with the level and the clock. */
    @Test
    public void showsSelectedPhoneWithLevelColoursAndClock() throws Exception {
        // commit writes synchronously, so the values are in place before the activity is built and
        // reads them.
        prefs.edit().putInt("batteryColor", Color.RED).putInt("batteryPercentColor", Color.BLUE)
                .putBoolean("militaryHourFormat", true).commit();
        MainActivity activity = start(57);
        // The wait is in real time, not looper time. The clock runs on its own thread (the next
        // test joins it), so it needs about a second before idle() runs what it posted.
        Thread.sleep(1200);
        idle();
        // No phoneSelectedS is saved here, so the test expects the op8 bar to be the default one
        // shown and the s21 bar to be hidden.
        WaveLoadingView bar = activity.findViewById(R.id.op8_progressbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.s21_progressbar));
        assertEquals(Color.RED, bar.getWaveColor());
        assertEquals(Color.BLUE, bar.getBottomTitleColor());
        assertEquals("57%", bar.getCenterTitle());
        assertEquals(57, bar.getProgressValue());
        // Two-digit hour and minute, such as "17:05", as militaryHourFormat asks. The message
        // argument prints the actual title on failure.
        assertTrue(bar.getBottomTitle(), bar.getBottomTitle().matches("\\d\\d:\\d\\d"));
    }

    /** Job 13: "OnePlus 8 Pro" shows "Fast Charging" only below -150000 uA. */
    @Test
    public void onePlus8ProShowsFastChargingBelowThreshold() {
        prefs.edit().putString("phoneSelectedS", "OnePlus 8 Pro").commit();
        BatteryManager bm = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // Robolectric's BatteryManager shadow returns this from getIntProperty. -150001 uA is one
        // below the -150000 threshold, so "Fast Charging" must appear.
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -150001);
        MainActivity activity = start(60);
        WaveLoadingView bar = activity.findViewById(R.id.op8p_progressbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("60% - Fast Charging", bar.getBottomTitle());
        // Exactly -150000 is not below the threshold. After the next level broadcast the label
        // must drop, and both titles must read just the percentage.
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -150000);
        send(battery(61));
        assertEquals("61%", bar.getBottomTitle());
        assertEquals("61%", bar.getCenterTitle());
    }

    /** Job 13: the screen closes at 100% (saving "charging" false, its clock stopping) and on power disconnect. */
    @Test
    public void closesWhenFullOrUnplugged() throws Exception {
        // Set true first. With getBoolean's default of true below, only an explicit false written
        // by the activity passes.
        prefs.edit().putBoolean("charging", true).commit();
        app.sendStickyBroadcast(battery(100));
        ActivityController<MainActivity> full = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(full.get().isFinishing());
        assertFalse(prefs.getBoolean("charging", true));
        // join waits at most 3 s and returns either way, so isAlive is what fails a clock thread
        // that outlives destroy.
        full.destroy();
        full.get().myThread.join(3000);
        assertFalse(full.get().myThread.isAlive());

        MainActivity activity = start(50);
        assertFalse(activity.isFinishing());
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(activity.isFinishing());
    }

    /** Job 13: icons fill slot 1, slot 2, then "more"; empty or undecodable bytes are ignored (native decoder). */
    @Test
    public void notificationIconsFillSlotsThenMore() {
        prefs.edit().putBoolean("notifOnOff", true).commit();
        MainActivity activity = start(50);
        // Neither an empty array nor three arbitrary bytes decodes as an image, so the pill must
        // stay hidden.
        send(icon(new byte[0]));
        send(icon(new byte[] {1, 2, 3}));
        assertEquals(View.GONE, visibility(activity, R.id.notifPill));

        // A real 8x8 PNG that the native decoder accepts. Each valid icon fills the next slot:
        // notif1, then notif2, then "more".
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        send(icon(png.toByteArray()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.notifPill));
        assertEquals(View.VISIBLE, visibility(activity, R.id.notif1));
        assertEquals(View.GONE, visibility(activity, R.id.notif2));
        send(icon(png.toByteArray()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.notif2));
        assertEquals(View.GONE, visibility(activity, R.id.more));
        send(icon(png.toByteArray()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.more));
    }

    private static Intent icon(byte[] bytes) {
        return new Intent("com.example.teardown").putExtra("Notification icon", bytes);
    }

    /** Job 20: a posted notification's small icon is forwarded and shown on the charging screen. */
    @Test
    public void listenerForwardsPostedNotificationIcon() {
        prefs.edit().putBoolean("notifOnOff", true).commit();
        MainActivity activity = start(50);
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        // Notification.Builder takes a channel id on API 26 and later. The small icon is what the
        // listener is expected to forward.
        Notification notification = new Notification.Builder(app, Home.CHANNEL_ID)
                .setSmallIcon(R.drawable.logo3d).build();
        listener.onNotificationPosted(new StatusBarNotification(app.getPackageName(), app.getPackageName(),
                1, null, Process.myUid(), 0, notification, Process.myUserHandle(), null, 0L));
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.notifPill));
        assertEquals(View.VISIBLE, visibility(activity, R.id.notif1));
    }
}
