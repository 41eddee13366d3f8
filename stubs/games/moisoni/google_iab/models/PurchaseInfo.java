// Stand-in for the google_iab billing library, which no registry here serves. It answers unpaid:
// a purchase is only ever an owned product a test recorded, known by its product id.
package games.moisoni.google_iab.models;

public class PurchaseInfo {

    private final String sku;

    public PurchaseInfo(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
