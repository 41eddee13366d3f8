/*
 * Robolectric tests for WaveService and the broadcasts around it. Each test starts the service or
 * sends a system broadcast through the application, drains the main looper, then checks which
 * activity or service started and what landed in the "savedInfo" preferences. Started activities
 * are read after each send, because reading drains the queue and later reads see only newer
 * starts.
 */
package com.fenvonex.teardown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ChargingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("savedInfo", Context.MODE_PRIVATE);

    /**
     * Runs onCreate and then onStartCommand with flags 0 and start id 1, so the receiver is
     * registered and startForeground has run before any broadcast is sent.
     */
    private ServiceController<WaveService> startService() {
        return Robolectric.buildService(WaveService.class).create().startCommand(0, 1);
    }

    /**
     * Broadcasts are delivered on the main looper, so it must be idled before asserting, or the
     * receiver would not have run yet.
     */
    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Empties the queue of started activities and keeps the last one, returning null when nothing
     * started since the previous call.
     */
    private Intent lastStartedActivity() {
        Intent last = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Job 14: WaveService runs in the foreground and opens the charging screen on connect until destroyed. */
    @Test
    public void waveServiceListensForChargerWhileRunning() {
        ServiceController<WaveService> service = startService();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(Home.CHANNEL_ID, notification.getChannelId());
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals(MainActivity.class.getName(), target(lastStartedActivity()));

        // onDestroy unregisters the receiver, so the same connect broadcast must now start
        // nothing; the earlier start was already drained by the previous assertion.
        service.destroy();
        send(Intent.ACTION_POWER_CONNECTED);
        assertNull(lastStartedActivity());
    }

    /** Job 15: each connection uses one of 15 trials; once used up the count stays 0 and Premium opens. */
    @Test
    public void connectionsUseTrialsThenOpenPremium() {
        startService();
        send(Intent.ACTION_POWER_CONNECTED);
        // One connect uses one of the 15 trials, leaving 14.
        assertEquals(14, prefs.getInt("trialsLeft", -1));
        // Fourteen more connects, 15 in all, bring the count to 0 while still opening the charging
        // screen.
        for (int i = 1; i < 15; i++) {
            send(Intent.ACTION_POWER_CONNECTED);
        }
        assertEquals(0, prefs.getInt("trialsLeft", -1));
        assertEquals(MainActivity.class.getName(), target(lastStartedActivity()));

        // The sixteenth connect finds 0 left, keeps it at 0 and opens Premium with "stillEnabled"
        // set.
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals(0, prefs.getInt("trialsLeft", -1));
        Intent premium = lastStartedActivity();
        assertEquals(Premium.class.getName(), target(premium));
        assertTrue(premium.getBooleanExtra("stillEnabled", false));
    }

    /** Job 15: with persistent screen on, the liquid waits for screen off while charging. */
    @Test
    public void persistentScreenWaitsForScreenOffWhileCharging() {
        // commit writes synchronously, so the flag is stored before the service starts.
        prefs.edit().putBoolean("persistentScreenOnOff", true).commit();
        startService();
        send(Intent.ACTION_POWER_CONNECTED);
        assertTrue(prefs.getBoolean("charging", false));
        assertNull(lastStartedActivity());
        send(Intent.ACTION_SCREEN_OFF);
        assertEquals(MainActivity.class.getName(), target(lastStartedActivity()));

        // After the charger is disconnected, "charging" is false and screen off starts nothing.
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertFalse(prefs.getBoolean("charging", true));
        send(Intent.ACTION_SCREEN_OFF);
        assertNull(lastStartedActivity());
    }

    /** Job 16: at boot autostart starts WaveService only when "toggleONOFF" is ON. */
    @Test
    public void bootStartsServiceOnlyWhenSwitchedOn() {
        // With no "toggleONOFF" saved, boot must start no service.
        send(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putString("toggleONOFF", "ON").commit();
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(WaveService.class.getName(), target(shadowOf(app).getNextStartedService()));
    }

    /** Job 17: an app update restarts WaveService. */
    @Test
    public void packageReplacedRestartsService() {
        // Nothing is saved before this broadcast, yet the service must still start.
        send(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertEquals(WaveService.class.getName(), target(shadowOf(app).getNextStartedService()));
    }
}
