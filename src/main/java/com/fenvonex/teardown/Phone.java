/*
 * Holds one selectable phone: its display name, overlay drawable resource id, a URL string and the
 * progress view to show for it. MainActivity builds these in populateList and reads them through
 * the getters.
 */
package com.fenvonex.teardown;

import me.itangqi.waveloadingview.WaveLoadingView;

public class  Phone {
    public String name;
    public int overlay;
    public String url;
    public WaveLoadingView progressbar;

    public Phone(String inputName, int inputOverlay, String inputUrl, WaveLoadingView inputProgressbar) {
        name = inputName;
        overlay = inputOverlay;
        url = inputUrl;
        progressbar = inputProgressbar;
    }


    // ############ Getters ############
    public String getName() {
        return name;
    }

    public int getOverlay() {
        return overlay;
    }

    public String getUrl() {
        return url;
    }

    public WaveLoadingView getProgressbar() {
        return progressbar;
    }
}
