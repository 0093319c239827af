package app.gallery.main.activity;

import c.e.b.a.a.r.j;

import com.norvano.gallery.actiivty.DashActivity;

/**
 * Receives the native ad that the home screen requests when it is created, releasing the one it
 * held before.
 */
public class DashNativeAdCallback implements j.a {
    public final DashActivity activity;

    public DashNativeAdCallback(DashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j nativeAd) {
        if (activity.nativeAd != null) {
            activity.nativeAd.a();
        }
        activity.nativeAd = nativeAd;
    }
}
