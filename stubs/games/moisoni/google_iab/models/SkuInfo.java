// Stand-in for the google_iab billing library, which no registry here serves. It answers unpaid
// and never fetches products, so a product's details are empty.
package games.moisoni.google_iab.models;

public class SkuInfo {
}
