package app.gallery.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import com.norvano.gallery.actiivty.ShareActivity;

/**
 * Holds the share screen; onAdFailedToLoad(int) hides its banner layout by setting it to GONE.
 */
public class ShareBannerHider extends AdListener {
    public final ShareActivity activity;

    public ShareBannerHider(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.bannerLayout.setVisibility(View.GONE);
    }
}
