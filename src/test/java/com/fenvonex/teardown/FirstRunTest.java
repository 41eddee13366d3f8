/*
 * Robolectric tests for the first-run chain, where Home hands over to introduction, introduction
 * to setup, setup to Tutorial and Tutorial back to Home, and for setup's phone list and
 * notification-access rules. Each step reads the intent started by the previous screen and builds
 * the next screen from it, while all steps share the "savedInfo" preferences. nextActivity skips
 * overlay-permission requests, so only screen changes are checked.
 */
package com.fenvonex.teardown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * The same preferences file the app's screens read and write.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
    }

    /**
     * Discards queued overlay-permission requests, then asserts that the first other started
     * intent targets the expected class; a null intent fails the assertion instead of throwing
     * later.
     */
    private static Intent nextActivity(Activity activity, Class<?> expected) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction()));
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * findViewsWithText matches text containing the string, ignoring case, and the first match is
     * used; no match throws IndexOutOfBoundsException.
     */
    private static View viewWithText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * populateItems creates the list's row views so getChildAt can reach them; without it the rows
     * would be null.
     */
    private static ListView openPhoneList(setup activity) {
        viewWithText(activity, "Change phone").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.phoneListView);
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Headers and phone rows use different text ids, so the caller passes the one that matches the
     * row.
     */
    private static String rowText(ListView list, int position, int textId) {
        return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }

    /** Job 1: first launch goes Home, introduction (liquid to 50, "Get started"), then setup. */
    @Test
    public void firstLaunchShowsIntroductionThenOpensSetup() {
        // A launcher intent, as the system sends on a normal start; with no first-run flags saved,
        // Home must finish at once.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.fenvonex.teardown", Home.class.getName());
        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        assertTrue(home.isFinishing());
        Intent next = nextActivity(home, introduction.class);

        introduction intro = Robolectric.buildActivity(introduction.class, next).setup().get();
        View button = intro.findViewById(R.id.introButton);
        assertEquals(View.INVISIBLE, button.getVisibility());
        // Advances the clock 20 seconds so the intro liquid reaches 50 and the button becomes
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(50, ((WaveLoadingView) intro.findViewById(R.id.introLiquid)).getProgressValue());
        assertEquals("50%", ((TextView) intro.findViewById(R.id.introPercent)).getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // Get started must save "introduction" before opening setup.
        assertTrue(prefs().getBoolean("introduction", false));
        nextActivity(intro, setup.class);
        assertTrue(intro.isFinishing());
    }

    /** Job 2: setup picks a phone from the list, sets both radio pairs, confirms and opens Tutorial. */
    @Test
    public void setupSavesPhoneAndChoicesThenOpensTutorial() {
        // Lists this app's NotificationListener as enabled, so choosing notifications on later
        // does not stop the flow with an access prompt.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", "com.fenvonex.teardown/com.fenvonex.teardown.NotificationListener");
        setup activity = Robolectric.buildActivity(setup.class).setup().get();
        TextView name = activity.findViewById(R.id.phoneSelectedNameSetup);
        // With nothing saved, the selected phone defaults to "OnePlus 8".
        assertEquals("OnePlus 8", name.getText().toString());

        ListView list = openPhoneList(activity);
        // Row 0 is the "Universal" header; row 1 is the first phone.
        assertEquals("Universal", rowText(list, 0, R.id.title));
        assertEquals("Liquid screen", rowText(list, 1, R.id.phoneName));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Liquid screen", prefs().getString("phoneSelectedS", null));
        assertEquals("Liquid screen", name.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RadioButton notifOn = activity.findViewById(R.id.radioNotifOn);
        RadioButton notifOff = activity.findViewById(R.id.radioNotifOff);
        RadioButton screenOn = activity.findViewById(R.id.radioScreenOn);
        RadioButton screenOff = activity.findViewById(R.id.radioScreenOff);
        // Defaults are notifications off and persistent screen on.
        assertTrue(notifOff.isChecked() && screenOn.isChecked());
        // Each pair behaves as a radio group both ways; the last clicks leave notifications on and
        // persistent screen off, the values Confirm must save.
        notifOn.performClick();
        screenOff.performClick();
        assertTrue(notifOn.isChecked() && !notifOff.isChecked());
        assertTrue(screenOff.isChecked() && !screenOn.isChecked());
        notifOff.performClick();
        screenOn.performClick();
        assertTrue(notifOff.isChecked() && !notifOn.isChecked());
        assertTrue(screenOn.isChecked() && !screenOff.isChecked());
        notifOn.performClick();
        screenOff.performClick();

        viewWithText(activity, "Confirm").performClick();
        assertTrue(prefs().getBoolean("notifOnOff", false));
        assertFalse(prefs().getBoolean("persistentScreenOnOff", true));
        assertTrue(prefs().getBoolean("setupComplete", false));
        nextActivity(activity, Tutorial.class);
        assertTrue(activity.isFinishing());
    }

    /** Job 3: Tutorial loads its page; dismiss saves "tutorialShowed" and opens Home. */
    @Test
    public void tutorialLoadsPageAndDismissOpensHome() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        // Only checks that some URL was loaded, not which one.
        assertNotNull(shadowOf((WebView) tutorial.findViewById(R.id.tutorialWebView)).getLastLoadedUrl());

        tutorial.findViewById(R.id.dismissTutorial).performClick();
        assertTrue(prefs().getBoolean("tutorialShowed", false));
        nextActivity(tutorial, Home.class);
        assertTrue(tutorial.isFinishing());
    }

    /** Job 2 rule: tapping a brand header in the phone list does nothing. */
    @Test
    public void setupHeaderTapKeepsDialogAndSavesNothing() {
        setup activity = Robolectric.buildActivity(setup.class).setup().get();
        ListView list = openPhoneList(activity);
        // Position 0 is a brand header; the tap must leave the dialog open, save nothing and keep
        // the default name.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs().contains("phoneSelectedS"));
        assertEquals("OnePlus 8", ((TextView) activity.findViewById(R.id.phoneSelectedNameSetup)).getText().toString());
    }

    /** Job 2 rule: notifications on asks for access unless a listener of this package is enabled. */
    @Test
    public void setupNotifOnAsksForAccessOnlyWithoutOwnListener() {
        setup activity = Robolectric.buildActivity(setup.class).setup().get();
        RadioButton notifOn = activity.findViewById(R.id.radioNotifOn);
        RadioButton notifOff = activity.findViewById(R.id.radioNotifOff);

        // No listener is enabled here, so the access dialog shows while notifications on stays
        // checked; No reverts the choice to off.
        notifOn.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(notifOn.isChecked());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifOff.isChecked() && !notifOn.isChecked());

        // Only an entry for this package's listener avoids the prompt; another package or a
        // malformed entry still asks.
        assertFalse(notifOnAsks(activity, "com.fenvonex.teardown/com.fenvonex.teardown.NotificationListener"));
        assertTrue(notifOnAsks(activity, "com.other/com.other.Listener"));
        assertTrue(notifOnAsks(activity, "garbage:com.other/.X"));
    }

    /**
     * Stores the listener list, clicks notifications on and reports whether a new, showing alert
     * dialog appeared; comparing with the dialog from before ignores dialogs left from earlier
     * clicks.
     */
    private static boolean notifOnAsks(setup activity, String listeners) {
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", listeners);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.radioNotifOn).performClick();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after != before && after.isShowing();
    }
}
