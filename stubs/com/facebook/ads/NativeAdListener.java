// Stand-in for Facebook's Audience Network SDK, written for this project; it never loads an ad.
package com.facebook.ads;

/**
 * Receives a native ad's events. Only onError is ever called here.
 */
public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onLoggingImpression(Ad ad);

    void onAdClicked(Ad ad);

    void onMediaDownloaded(Ad ad);
}
