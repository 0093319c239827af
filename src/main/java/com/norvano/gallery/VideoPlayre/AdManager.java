package com.norvano.gallery.VideoPlayre;

import app.gallery.core.config.ConfigHelper;

/**
 * Shows the shared interstitial when one has loaded; through the ad stand-in none ever loads.
 */
public class AdManager {

    public static void showAd() {
        if (ConfigHelper.interstitialAd != null && ConfigHelper.interstitialAd.isLoaded()) {
            ConfigHelper.interstitialAd.show();
        }
    }
}
