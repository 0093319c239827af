package app.gallery.core.ads;

import c.e.b.a.a.r.j;

import com.norvano.gallery.actiivty.ShareActivity;

/**
 * Receives the share screen's native ad, releasing the one it held before.
 */
public class NativeAdListener implements j.a {
    public final ShareActivity activity;

    public NativeAdListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j nativeAd) {
        if (activity.nativeAdHolder != null) {
            activity.nativeAdHolder.a();
        }
        activity.nativeAdHolder = nativeAd;
    }
}
