package app.gallery.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import com.norvano.gallery.actiivty.DashActivity;

/**
 * Holds the dash screen; onAdFailedToLoad(int) hides its removeBorderLayout by setting it to GONE.
 */
public class DashBannerHider extends AdListener {
    public final DashActivity activity;

    public DashBannerHider(DashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.removeBorderLayout.setVisibility(View.GONE);
    }
}
