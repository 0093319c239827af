package app.gallery.activity;

import android.view.View;

import c.e.b.a.a.b_2;

import com.norvano.gallery.actiivty.DashActivity;

/**
 * Holds the dash screen; a(int) hides its removeBorderLayout by setting it to GONE.
 */
public class DashBannerHider extends b_2 {
    public final DashActivity activity;

    public DashBannerHider(DashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
        activity.removeBorderLayout.setVisibility(View.GONE);
    }
}
