/*
 * Receives the native ad callbacks for one ad bound to one ad holder. On a successful load it
 * shows the holder's container, fills its text views and options view, registers the views for
 * clicks and marks the holder loaded; errors are only logged and the other callbacks do nothing.
 */
package app.gallery.ads;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoadListener implements NativeAdListener {

    public final NativeAd ad;
    public final AdWrapperAdapter.AdViewHolder holder;

    public NativeAdLoadListener(AdWrapperAdapter adapter, NativeAd ad, AdWrapperAdapter.AdViewHolder holder) {
        this.ad = ad;
        this.holder = holder;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Callbacks for any other ad are ignored, so only the ad this listener was built for fills
        // the holder.
        if (ad != this.ad) {
            return;
        }

        holder.adContainer.setVisibility(View.VISIBLE);

        holder.titleView.setText(this.ad.getAdvertiserName());
        holder.socialView.setText(this.ad.getAdSocialContext());
        holder.bodyView.setText(this.ad.getAdBodyText());
        holder.ctaButton.setText(this.ad.getAdCallToAction());
        AdOptionsView adOptionsView = new AdOptionsView(holder.adContainer.getContext(), this.ad, null);
        // Clears the previous options view so a reloaded holder does not stack them.
        holder.choicesContainer.removeAllViews();
        holder.choicesContainer.addView(adOptionsView);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.titleView);
        clickableViews.add(holder.ctaButton);
        // Called after the views are filled; the title and button, in the container with the media
        // view and icon, become the ad's clickable views.
        this.ad.registerViewForInteraction(holder.adContainer, holder.mediaView, holder.iconView, clickableViews);

        holder.loaded = true;
    }

    /**
     * The holder's loaded stays false, so its next bind loads a new ad.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("Tag", "onError--" + error.getErrorCode());
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
