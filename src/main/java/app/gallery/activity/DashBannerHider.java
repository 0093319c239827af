package app.gallery.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import com.norvano.gallery.actiivty.DashActivity;

/**
 * Holds the dash screen; a(int) hides its removeBorderLayout by setting it to GONE.
 */
public class DashBannerHider extends AdListener {
    public final DashActivity activity;

    public DashBannerHider(DashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
        activity.removeBorderLayout.setVisibility(View.GONE);
    }
}
