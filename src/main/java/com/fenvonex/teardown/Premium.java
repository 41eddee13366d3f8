/*
 * Lets the user buy or restore the one non-consumable premium product through BillingConnector,
 * and records ownership as "purchasedPremium" in the "savedInfo" preferences. onCreate builds and
 * connects the connector, fills the promo text, then registers a listener whose callbacks drive
 * the flow. A new purchase grants premium only once onPurchaseAcknowledged fires. Purchases
 * already owned come back through onPurchasedProductsFetched and reach checkPurchases. Both paths
 * set the flag, open Home without animation and close this screen. The buy button only starts the
 * purchase; the listener does all of the granting.
 */
package com.fenvonex.teardown;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import games.moisoni.google_iab.BillingConnector;
import games.moisoni.google_iab.BillingEventListener;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.PurchaseInfo;
import games.moisoni.google_iab.models.SkuInfo;

import java.util.ArrayList;
import java.util.List;

public class Premium extends AppCompatActivity {

    /**
     * Connected in onCreate before the listener is attached, and used later by the buy button to
     * launch the purchase flow.
     */
    BillingConnector billingConnector;
    SharedPreferences sharedPreferences;
    /**
     * Shared by the listener callbacks and checkPurchases: onPurchaseAcknowledged writes with
     * apply (asynchronous), while checkPurchases writes with commit (synchronous).
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Show over the lock screen, turn the screen on and keep it on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_premium);

        //Making the product array (products)
        List<String> products = new ArrayList<>();
        // This id must match the one passed to purchase() and the one checkPurchases compares
        // against, or a restore or purchase would not be recognised.
        products.add("liquid_teardown_premium");

        //Set up the billing connector with the product, auto acknowledge, auto consume and logging
        billingConnector = new BillingConnector(this, getResources().getString(R.string.license))
                .setNonConsumableIds(products)
                .autoAcknowledge()
                .autoConsume()
                .enableLogging()
                .connect();

        // Same "savedInfo" file that batteryChangeReceiver reads "purchasedPremium" from to decide
        // whether to show this screen.
        sharedPreferences = getSharedPreferences("savedInfo", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        //Initiating some IDs and properties
        TextView premiumButton = findViewById(R.id.buyButton);
        TextView premiumText = findViewById(R.id.adText);
        // Tracing colorized: "premium" is found at index 4 of the text, so orange covers
        // characters 4 to 11; the next search from 11 returns -1.
        premiumText.setText(colorized("Get premium to enjoy Liquid Teardown forever","premium",getResources().getColor(R.color.orange1)), TextView.BufferType.SPANNABLE);

        //Close this activity right away when asked to exit
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        TextView textService = findViewById(R.id.serviceEnabled);
        // batteryChangeReceiver sets "stillEnabled" when the trial is used up without premium,
        // which reveals the notice that the service is still on.
        if (getIntent().getBooleanExtra("stillEnabled", false)) {
            textService.setVisibility(View.VISIBLE);
        }

        billingConnector.setBillingEventListener(new BillingEventListener() {
            @Override
            public void onProductsFetched(List<SkuInfo> list) {

            }

            @Override
            public void onPurchasedProductsFetched(List<PurchaseInfo> list) {
                // Fires for products the account already owns, which lets premium be restored
                // without buying again.
                checkPurchases(list);
            }

            @Override
            public void onProductsPurchased(List<PurchaseInfo> list) {
                // Only informs the user; the flag and navigation wait for onPurchaseAcknowledged.
                Toast.makeText(getBaseContext(), "Liquid Premium purchased succesfully. Enjoy", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPurchaseAcknowledged(PurchaseInfo purchase) {
                // Premium is granted here rather than on purchase, so an unacknowledged purchase
                // never unlocks it.
                editor.putBoolean("purchasedPremium", true);
                editor.apply();
                //Move to home activity
                Intent intent = new Intent(Premium.this.getBaseContext(), Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }

            @Override
            public void onPurchaseConsumed(PurchaseInfo purchase) {

            }

            @Override
            public void onBillingError(BillingConnector billingConnector, BillingResponse response) {
                // Error types without a case here are ignored silently, with no message shown.
                switch (response.getErrorType()) {
                    case FETCH_PURCHASED_PRODUCTS_ERROR:
                        Toast.makeText(getBaseContext(), "Failed to retrieve previously purchased products", Toast.LENGTH_SHORT).show();
                        break;
                    case SERVICE_UNAVAILABLE:
                        Toast.makeText(getBaseContext(), "No network found", Toast.LENGTH_SHORT).show();
                        break;
                    case ACKNOWLEDGE_ERROR:
                        Toast.makeText(getBaseContext(), "There was an error during the purchase acknowledgment", Toast.LENGTH_SHORT).show();
                        break;
                    case ACKNOWLEDGE_WARNING:
                        Toast.makeText(getBaseContext(), "Purchase successful but not yet acknowledged, it might take a while to access premium", Toast.LENGTH_SHORT).show();
                        break;
                    case ITEM_ALREADY_OWNED:
                        Toast.makeText(getBaseContext(), "YOU already own premium.", Toast.LENGTH_SHORT).show();
                        break;
                    case USER_CANCELED:
                        Toast.makeText(getBaseContext(), "Purchase was cancelled", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the billing flow for the same product id registered in onCreate; the
                // outcome arrives through the listener above.
                billingConnector.purchase(Premium.this, "liquid_teardown_premium");
            }
        });
    }

    /**
     * Colours every non-overlapping match of word in text. word must not be empty, because
     * indexOf("") keeps returning the same index.
     */
    public static Spannable colorized(String text, String word, int color)
    {
        Spannable spannable = new SpannableString (text);
        int index = 0;
        // Each pass resumes searching just past the previous match, so matches never overlap; the
        // loop ends when indexOf returns -1.
        while ((index = text.indexOf(word, index)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += word.length();
        }
        return spannable;
    }

    /**
     * Scans the owned purchases for the premium id, ignoring case. The first match shows one
     * toast, commits the flag synchronously, opens Home and finishes; break stops further toasts.
     * On an empty list, or one with no match, this screen stays open.
     */
    private void checkPurchases(List<PurchaseInfo> list) {
        for (PurchaseInfo purchaseInfo : list) {
            if (purchaseInfo.getSku().equalsIgnoreCase("liquid_teardown_premium")) {
                Toast.makeText(this, "Liquid Premium restored succesfully. Enjoy!", Toast.LENGTH_SHORT).show();
                editor.putBoolean("purchasedPremium", true);
                editor.commit();
                //ending this activity and moving back to home activity
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                break;
            }
        }
    }
}
