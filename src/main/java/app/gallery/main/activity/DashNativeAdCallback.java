package app.gallery.main.activity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.norvano.gallery.actiivty.DashActivity;

/**
 * Receives the native ad that the home screen requests when it is created, releasing the one it
 * held before.
 */
public class DashNativeAdCallback implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final DashActivity activity;

    public DashNativeAdCallback(DashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = nativeAd;
    }
}
