/*
 * Immutable value holding one card's header, image URL and button text, read by cardAdapter when
 * binding.
 */
package com.fenvonex.teardown;

public class card {
    String cardHeader;
    String url;
    String buttonText;

    public card(String cardHeader, String url, String buttonText) {
        this.cardHeader = cardHeader;
        this.url = url;
        this.buttonText = buttonText;
    }

    public String getCardHeader() {
        return cardHeader;
    }

    /**
     * Returns the url field, which cardAdapter hands to Glide as the image source.
     */
    public String getImg() {
        return url;
    }

    public String getButtonText() {
        return buttonText;
    }
}
