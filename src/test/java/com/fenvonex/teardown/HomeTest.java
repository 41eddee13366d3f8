/*
 * Robolectric tests for Home's main screen: the phone picker, the new phones popup, the bolt
 * switch, the bottom sheet with its toggles, the preview button, the cards and the About link.
 * startHome saves the flags that skip the first-run screens, builds Home and idles for one second.
 * assertOpened then reads started intents from the application, skipping overlay-permission
 * requests. All tests share the "savedInfo" preferences that Home reads.
 */
package com.fenvonex.teardown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences("savedInfo", Context.MODE_PRIVATE);

    /**
     * sawPopUp decides whether the new phones popup counts as seen; false lets Home show it on
     * start.
     */
    private ActivityController<Home> startHome(boolean sawPopUp, Intent intent) {
        sp.edit().putBoolean("introduction", true).putBoolean("setupComplete", true)
                .putBoolean("sawNewPhonesPopUp6", sawPopUp).commit();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, intent).setup();
        idle();
        return controller;
    }

    private Home home() {
        return startHome(true, null).get();
    }

    /**
     * Runs main-looper tasks due within the next second of virtual time, so delayed work has
     * finished before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads from the application rather than one activity, so starts made by any Home instance,
     * including a recreated or finishing one, are seen.
     */
    private Intent assertOpened(Class<?> screen) {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction()));
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Robolectric records the resource a drawable was created from, which identifies the icon an
     * ImageView shows.
     */
    private static int resIdOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Job 4: the phone picker shows a hint; a header row does nothing, a phone row is saved and shown. */
    @Test
    public void phonePickerSavesChosenPhoneAndRecreates() {
        ActivityController<Home> controller = startHome(true, null);
        Home home = controller.get();
        home.findViewById(R.id.phoneSelectedName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The hint is one of three messages, so any of them passes; the failure message shows the
        // text found.
        String hint = ((TextView) dialog.findViewById(R.id.hint)).getText().toString();
        assertTrue(hint, Arrays.asList(
                "Internals are designed for each phone specifically based on its screen dimensions.",
                "Can’t find your phone? Try the universal layouts!",
                "You can request your phone using the “request” card in the main screen").contains(hint));

        ListView list = dialog.findViewById(R.id.phoneListView);
        // Row 0 is a header, so clicking it must save nothing.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(sp.contains("phoneSelectedS"));
        // Walks the rows to the Phone named "Pixel 5", skipping headers, which are not Phone
        // items.
        int pixel5 = 0;
        while (!(list.getItemAtPosition(pixel5) instanceof Phone)
                || !"Pixel 5".equals(((Phone) list.getItemAtPosition(pixel5)).getName())) {
            pixel5++;
        }
        list.performItemClick(list.getAdapter().getView(pixel5, null, list), pixel5, pixel5);
        idle();

        assertEquals("Pixel 5", sp.getString("phoneSelectedS", null));
        assertFalse(dialog.isShowing());
        // Choosing a phone recreates Home, so the controller now holds a new instance showing the
        // Pixel 5 name and its ic_p5 image.
        Home recreated = controller.get();
        assertNotSame(home, recreated);
        assertEquals("Pixel 5", ((TextView) recreated.findViewById(R.id.phoneSelectedName)).getText().toString());
        assertEquals(R.drawable.ic_p5, resIdOf(recreated.findViewById(R.id.imageView)));
    }

    /** Job 5: the new phones popup shows until closed, then only with the "showNewPhones" extra. */
    @Test
    public void newPhonesPopUpShownUntilClosedAndOnRequest() {
        // With the popup unseen, it shows at start; closing it saves "sawNewPhonesPopUp6".
        startHome(false, null);
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        assertNotNull(popUp.findViewById(R.id.newPhonesListView));
        popUp.findViewById(R.id.closePopUp).performClick();
        assertFalse(popUp.isShowing());
        assertTrue(sp.getBoolean("sawNewPhonesPopUp6", false));

        // A fresh Home without extras must add no shown dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(Home.class).setup();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // The "showNewPhones" extra brings back the popup even though it was seen.
        Intent intent = new Intent(app, Home.class).putExtra("showNewPhones", true);
        Robolectric.buildActivity(Home.class, intent).setup();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(popUp, again);
        assertTrue(again.isShowing());
        assertNotNull(again.findViewById(R.id.newPhonesListView));
    }

    /** Job 6: the bolt turns the service on and back off, saving and showing the state. */
    @Test
    public void boltTurnsWaveServiceOnAndOff() {
        Home home = home();
        ImageView bolt = home.findViewById(R.id.bolt);
        TextView onOff = home.findViewById(R.id.onOff);

        // The first click saves and shows ON, switches to the logo3d icon and starts WaveService.
        bolt.performClick();
        assertEquals("ON", sp.getString("toggleONOFF", null));
        assertEquals("ON", onOff.getText().toString());
        assertEquals(R.drawable.logo3d, resIdOf(bolt));
        assertEquals(WaveService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The second click saves and shows OFF, switches to ic_boltoff and stops the service.
        bolt.performClick();
        assertEquals("OFF", sp.getString("toggleONOFF", null));
        assertEquals("OFF", onOff.getText().toString());
        assertEquals(R.drawable.ic_boltoff, resIdOf(bolt));
        assertEquals(WaveService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** Job 7: the arrow and the small label expand the sheet; collapsing shows the label again. */
    @Test
    public void bottomSheetExpandsShowsStateAndTrialsAndCollapses() {
        Home home = home();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(home.findViewById(R.id.bottomSheet));
        View small = home.findViewById(R.id.onOffsmall);

        // Expanded, the sheet shows OFF and the default 15 trials, and hides the small label.
        home.findViewById(R.id.sheetArrow).performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertEquals("OFF", ((TextView) home.findViewById(R.id.onOff)).getText().toString());
        assertEquals("15", ((TextView) home.findViewById(R.id.trialsLeft)).getText().toString());
        assertEquals(View.INVISIBLE, small.getVisibility());
        home.findViewById(R.id.premiumButton).performClick();
        assertOpened(Premium.class);

        // Collapsing brings the small label back with the same state, and tapping it expands the
        // sheet again.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        assertEquals(View.VISIBLE, small.getVisibility());
        assertEquals("OFF", ((TextView) small).getText().toString());

        small.performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
    }

    /** Job 8: each switch is saved at once; notifications without access ask, and "no" turns them off. */
    @Test
    public void switchesAreSavedAtOnce() {
        Home home = home();
        Switch notif = home.findViewById(R.id.notifToggle);
        // The value is saved on the click itself, before the access dialog is answered; No then
        // unchecks the switch and saves false.
        notif.performClick();
        assertTrue(sp.getBoolean("notifOnOff", false));
        AlertDialog access = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(access.isShowing());
        access.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(notif.isChecked());
        assertFalse(sp.getBoolean("notifOnOff", true));

        Switch persistent = home.findViewById(R.id.persistenScreenToggle);
        // Persistent screen starts checked, so one click turns it off.
        assertTrue(persistent.isChecked());
        persistent.performClick();
        assertFalse(sp.getBoolean("persistentScreenOnOff", true));

        Switch military = home.findViewById(R.id.militaryTimeToggle);
        // Military time starts off, so one click saves true.
        military.performClick();
        assertTrue(sp.getBoolean("militaryHourFormat", false));
    }

    /** Job 10: the preview button opens the charging screen. */
    @Test
    public void previewButtonOpensMainActivity() {
        home().findViewById(R.id.previewButton).performClick();
        assertOpened(MainActivity.class);
    }

    /** Job 11: three cards with a page indicator; Help, Request and Explore open their screens. */
    @Test
    public void cardsOpenTheirScreens() {
        Home home = home();
        // One decoration, the dot indicator, is expected under the cards.
        RecyclerView cards = home.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = cards.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, cards.getItemDecorationCount());
        assertTrue(cards.getItemDecorationAt(0) instanceof CirclePagerIndicatorDecoration);

        // Position (i + 1) % 3 maps i 0, 1, 2 to cards 1, 2, 0, so Request and Explore are checked
        // before Help.
        String[] buttons = {"Request", "Explore", "Help"};
        Class<?>[] screens = {request.class, profile.class, Tutorial.class};
        for (int i = 0; i < 3; i++) {
            int position = (i + 1) % 3;
            // View holders are created and bound directly, so each card is checked whatever is on
            // screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            TextView button = holder.itemView.findViewById(R.id.cardButton);
            assertEquals(buttons[i], button.getText().toString());
            // Request and Explore must leave Home open.
            assertFalse(home.isFinishing());
            button.performClick();
            assertOpened(screens[i]);
        }
        // Help, checked last, leaves Home finishing.
        assertTrue(home.isFinishing());
    }

    /** Job 12: About opens and shows the app's version. */
    @Test
    public void aboutOpensAndShowsVersion() {
        Home home = home();
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, "About", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent next = assertOpened(About.class);
        About about = Robolectric.buildActivity(About.class, next).setup().get();
        // The expected text ties the test to version name 2.0.
        assertEquals("Version 2.0", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
    }
}
