// Stand-in for the google_iab billing library, which no registry here serves. It answers unpaid:
// these are the error types Premium's switch names.
package games.moisoni.google_iab.enums;

public enum ErrorType {
    FETCH_PURCHASED_PRODUCTS_ERROR,
    SERVICE_UNAVAILABLE,
    ACKNOWLEDGE_ERROR,
    ACKNOWLEDGE_WARNING,
    ITEM_ALREADY_OWNED,
    USER_CANCELED
}
