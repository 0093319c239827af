/*
 * Stores each loaded native ad in the share activity's nativeAdHolder field, the state this
 * listener shares with that screen, so only the newest ad stays held.
 */
package app.gallery.core.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.norvano.gallery.actiivty.ShareActivity;

/**
 * Receives the share screen's native ad, releasing the one it held before.
 */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ShareActivity activity;

    public NativeAdListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Null on the first load, when there is nothing to release.
        if (activity.nativeAdHolder != null) {
            activity.nativeAdHolder.destroy();
        }
        activity.nativeAdHolder = nativeAd;
    }
}
