/*
 * Tests the Premium screen against the stub BillingConnector. purchase always answers
 * SERVICE_UNAVAILABLE, and connect reports only products recorded through
 * recordOwnedPurchaseForTest. connect posts its answer to the main looper, so each test idles
 * before checking what Premium did with it.
 */
package com.fenvonex.teardown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import games.moisoni.google_iab.BillingConnector;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("savedInfo", Context.MODE_PRIVATE);

    /** Job 19: unpaid, buying reports no network and saves nothing; "stillEnabled" shows the service line. */
    @Test
    public void buyWithoutBillingServiceSavesNothing() {
        Premium premium = Robolectric.buildActivity(Premium.class).setup().get();
        // Runs the posted connect callback. With nothing recorded it reports no owned products,
        // and without the stillEnabled extra the service line stays hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, premium.findViewById(R.id.serviceEnabled).getVisibility());

        premium.findViewById(R.id.buyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The SERVICE_UNAVAILABLE error is expected to surface as this toast. contains below
        // checks that the key is absent, not merely false.
        assertEquals("No network found", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("purchasedPremium"));
        assertFalse(premium.isFinishing());

        Intent stillEnabled = new Intent(RuntimeEnvironment.getApplication(), Premium.class)
                .putExtra("stillEnabled", true);
        Premium reopened = Robolectric.buildActivity(Premium.class, stillEnabled).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.serviceEnabled).getVisibility());
    }

    /** Job 19: an earlier purchase is restored at connect, returns to Home, and Home hides the trials. */
    @Test
    public void earlierPurchaseRestoresPremium() {
        // The recorded set is static and outlives the test, so the finally below removes the
        // entry. connect reports it only if Premium lists this id among its non-consumable ids.
        BillingConnector.recordOwnedPurchaseForTest("liquid_teardown_premium", true);
        try {
            Premium premium = Robolectric.buildActivity(Premium.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(prefs.getBoolean("purchasedPremium", false));
            assertEquals("Liquid Premium restored succesfully. Enjoy!", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity pops the intent Premium started, which is then reused to open
            // Home as Android would.
            Intent next = shadowOf(premium).getNextStartedActivity();
            assertEquals(Home.class.getName(), next.getComponent().getClassName());
            assertTrue(premium.isFinishing());

            // These keys are expected to let Home skip its first-run screens, so the sheet and its
            // trial interface can be reached.
            prefs.edit().putBoolean("introduction", true).putBoolean("setupComplete", true)
                    .putBoolean("sawNewPhonesPopUp6", true).commit();
            Home home = Robolectric.buildActivity(Home.class, next).setup().get();
            home.findViewById(R.id.sheetArrow).performClick();
            // One second of looper time lets the sheet's delayed or animated work finish before
            // the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, home.findViewById(R.id.trialInterface).getVisibility());
        } finally {
            BillingConnector.recordOwnedPurchaseForTest("liquid_teardown_premium", false);
        }
    }
}
