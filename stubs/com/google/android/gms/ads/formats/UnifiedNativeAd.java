// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** A loaded native ad and its assets. */
public abstract class UnifiedNativeAd {
    public abstract void destroy();
    public abstract String getAdvertiser();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract String getHeadline();
    public abstract String getPrice();
    public abstract Double getStarRating();
    public abstract String getStore();
    public abstract NativeAd.Image getIcon();
    public abstract VideoController getVideoController();

    /** Hears a native ad that has loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
