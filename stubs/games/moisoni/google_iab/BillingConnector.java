// Stand-in for the google_iab billing library, which no registry here serves. It answers unpaid:
// there is no billing service, connect() reports only owned products a test recorded, and
// purchase() never sells anything but reports SERVICE_UNAVAILABLE.
package games.moisoni.google_iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import games.moisoni.google_iab.enums.ErrorType;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.PurchaseInfo;

public class BillingConnector {

    // Owned products recorded by tests. Static, so a recording lasts until the test takes it back.
    private static final Set<String> ownedProducts =
            Collections.synchronizedSet(new LinkedHashSet<>());

    private final String key; // stored only; there is no service to check it against
    private final List<String> nonConsumableIds = new ArrayList<>();
    private BillingEventListener listener;

    // The context is not kept: nothing here needs it.
    public BillingConnector(Context context, String key) {
        this.key = key;
    }

    /** Test only: marks productId as already bought, or (owned false) takes that back. */
    public static void recordOwnedPurchaseForTest(String productId, boolean owned) {
        // This method is not in the library; it exists only in this stub.
        if (owned) {
            ownedProducts.add(productId);
        } else {
            ownedProducts.remove(productId);
        }
    }

    public BillingConnector setNonConsumableIds(List<String> ids) {
        nonConsumableIds.clear();
        if (ids != null) {
            nonConsumableIds.addAll(ids);
        }
        return this;
    }

    /**
     * Does nothing here. The library would then acknowledge purchases itself.
     */
    public BillingConnector autoAcknowledge() {
        return this;
    }

    /**
     * Does nothing here. The library would then consume purchases itself.
     */
    public BillingConnector autoConsume() {
        return this;
    }

    public BillingConnector enableLogging() {
        return this;
    }

    /**
     * Posted, because callers set the listener after connect(). If a listener is set by then it
     * gets the owned products among the non-consumable ids (usually none).
     */
    public BillingConnector connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            List<PurchaseInfo> owned = new ArrayList<>();
            for (String id : nonConsumableIds) {
                if (ownedProducts.contains(id)) {
                    owned.add(new PurchaseInfo(id));
                }
            }
            listener.onPurchasedProductsFetched(owned);
        });
        return this;
    }

    public void setBillingEventListener(BillingEventListener listener) {
        this.listener = listener;
    }

    /** Never sells: reports the billing service as unavailable. */
    public void purchase(Activity activity, String productId) {
        if (listener != null) {
            listener.onBillingError(this, new BillingResponse(ErrorType.SERVICE_UNAVAILABLE,
                    "Billing is unavailable: this build has no billing service"));
        }
    }
}
