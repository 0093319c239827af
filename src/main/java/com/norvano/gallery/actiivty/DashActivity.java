/*
 * Runs the home dashboard: six tiles start the cropper, creations, the gallery, the store page and
 * the status saver, while the video player tile only calls ConfigHelper.showInterstitial, and five
 * tiles play a tap sound first. The cropper's result comes back through onActivityResult into the
 * shared static fields ConfigHelper.cropUri and cropBitmap. Back never leaves directly; it shows
 * an exit dialog that is rebuilt on every create and resume, and whose rl_ads slot is filled by
 * loadNativeAd through populateUnifiedNativeAdView. The nativeAd field keeps the latest dialog ad
 * so that the next load, or onDestroy, can destroy it.
 */
package com.norvano.gallery.actiivty;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.main.activity.DashNativeAdCallback;
import app.gallery.activity.DashBannerHider;
import app.gallery.activity.DashAdCallback;
import app.gallery.core.config.ConfigHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.norvano.gallery.R;
import com.norvano.gallery.VideoPlayre.MainActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class DashActivity extends AppCompatActivity {
    /**
     * Replaced by every showExitDialog call; onBackPressed shows whichever instance is current.
     */
    public Dialog exitDialog;
    public LinearLayout videoPlayerButtonLayout;
    public LinearLayout portraitModeButtonLayout;
    public LinearLayout creationButtonLayout;
    public LinearLayout rateButtonLayout;
    public LinearLayout statusButtonLayout;
    public LinearLayout galleryButtonLayout;
    /**
     * The dashboard's own rl_remove_border, made visible (0) when the exit dialog's rl_no button
     * is tapped.
     */
    public RelativeLayout removeBorderLayout;
    /**
     * The rl_remove_border inside the exit dialog, set to GONE (8) when a dialog ad fails to load.
     */
    public RelativeLayout dialogRemoveBorderLayout;
    /**
     * The dialog's rl_ads container; each newly loaded dialog ad replaces all of its children.
     */
    public RelativeLayout dialogAdLayout;
    /**
     * The ad currently shown in the exit dialog; destroyed when a newer one arrives or in
     * onDestroy.
     */
    public UnifiedNativeAd nativeAd;

    /**
     * Handles only the cropper's request code and ignores all others after super; a successful
     * crop leaves its Uri and decoded bitmap in ConfigHelper for other screens to read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Stays null when the cropper returns no data intent.
        CropImageView.CropResult result = null;
        super.onActivityResult(requestCode, resultCode, intent);
        // 203 is the crop request started from the portrait mode button
        if (requestCode == 203) {
            if (intent != null) {
                result = (CropImage.ActivityResult) intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            // The cropped image's Uri is read from the result.
            if (resultCode == RESULT_OK) {
                Uri uri = result.getUri();
                try {
                    // The Uri is stored before decoding. If decoding throws IOException, cropUri
                    // holds the new Uri and cropBitmap is null, not the previous crop's bitmap.
                    ConfigHelper.cropUri = uri;
                    ConfigHelper.cropBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e) {
                    ConfigHelper.cropBitmap = null;
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                // 204 is the cropper's error result code. The error is read from the
                // result.
                Exception error = result.getError();
            }
        }
    }

    /**
     * Order matters here: the exit dialog is built before the tiles are bound, and its own ad
     * request starts inside showExitDialog, separate from the dashboard ad requested at the end.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.db_layout);
        MobileAds.initialize(this, ConfigHelper.appId);
        Log.e("Tag", "appId-" + ConfigHelper.appId + "--strFBFull--" + ConfigHelper.fbFullId + " strFBBanner--" + ConfigHelper.fbBannerId + " PLACEHOLDER_ID--" + ConfigHelper.placeholderId + " str_banner--" + ConfigHelper.bannerId + " str_full_screen_ad_id--" + ConfigHelper.fullScreenAdId + " str_native--" + ConfigHelper.nativeAdId);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both value and mask, so
        // only the fullscreen bit changes.
        getWindow().setFlags(1024, 1024);
        showExitDialog();
        this.videoPlayerButtonLayout = (LinearLayout) findViewById(R.id.img_video_player_gallery);
        this.removeBorderLayout = (RelativeLayout) findViewById(R.id.rl_remove_border);
        this.portraitModeButtonLayout = (LinearLayout) findViewById(R.id.img_portrait_mode_gallery);
        this.creationButtonLayout = (LinearLayout) findViewById(R.id.img_creation_gallery);
        this.rateButtonLayout = (LinearLayout) findViewById(R.id.img_rate_gallery);
        this.statusButtonLayout = (LinearLayout) findViewById(R.id.img_share_gallery);
        this.galleryButtonLayout = (LinearLayout) findViewById(R.id.img_gallery_gallery);
        // Shows an interstitial only; this tile starts no activity itself.
        this.videoPlayerButtonLayout.setOnClickListener(view -> {
            playTapSound();
            ConfigHelper.showInterstitial(this);
        });
        this.portraitModeButtonLayout.setOnClickListener(view -> {
            playTapSound();
            CropImageOptions cropImageOptions = new CropImageOptions();
            // Crop guidelines are always drawn; validate() then checks the options before they are
            // sent.
            cropImageOptions.guidelines = CropImageView.Guidelines.ON;
            cropImageOptions.validate();
            cropImageOptions.validate();
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle cropExtras = new Bundle();
            // The source Uri is null, and the options travel in a nested Bundle under
            // CROP_IMAGE_EXTRA_BUNDLE rather than as direct intent extras.
            cropExtras.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            cropExtras.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", cropExtras);
            // Request code 203 is the one onActivityResult checks before reading the crop result.
            startActivityForResult(intent, 203);
        });
        this.creationButtonLayout.setOnClickListener(view -> {
            playTapSound();
            // The creation ad is requested before MainActivity starts, so both happen on the same
            // tap.
            ConfigHelper.showCreationAd(this);
            startActivity(new Intent(this, MainActivity.class));
        });
        this.galleryButtonLayout.setOnClickListener(view -> {
            playTapSound();
            ConfigHelper.showInterstitial(this);
            startActivity(new Intent(this, GalleryAcivity.class));
        });
        this.rateButtonLayout.setOnClickListener(view -> {
            // The rate tile plays no tap sound and opens the web store page first; the exit
            // dialog's rl_yes tries the two links in the opposite order.
            Uri parse = Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            // NO_HISTORY | NEW_DOCUMENT | MULTIPLE_TASK
            intent.addFlags(1208483840);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If nothing opens the web page, the store app's market link is tried instead.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
            }
        });
        this.statusButtonLayout.setOnClickListener(view -> {
            // The whole tap is wrapped, so any exception while showing the ad or starting
            // StatusSaverActivity is logged and the tap does nothing more.
            try {
                playTapSound();
                ConfigHelper.showInterstitial(this);
                startActivity(new Intent(this, StatusSaverActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A second native ad request, separate from loadNativeAd's, whose loaded ad goes to
        // DashNativeAdCallback and whose listener is DashBannerHider.
        String str_native_ad_id = ConfigHelper.nativeAdId;
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, str_native_ad_id);
        adLoaderBuilder.forUnifiedNativeAd(new DashNativeAdCallback(this));
        // Ad and video options are put on the builder before build() builds the loader from it.
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads start muted.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        adLoaderBuilder.withNativeAdOptions(adOptions);
        adLoaderBuilder.withAdListener(new DashBannerHider(this));
        // Stays null if building fails, and then no request is sent.
        AdLoader adLoader = adLoaderBuilder.build();
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Builds a new exit dialog with three buttons, records its rl_remove_border and rl_ads
     * layouts, and starts a new dialog ad request; any exception during setup is logged rather
     * than thrown.
     */
    public final void showExitDialog() {
        try {
            this.exitDialog = new Dialog(this);
            // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
            this.exitDialog.requestWindowFeature(1);
            this.exitDialog.setContentView(R.layout.back_dialoag_layout);
            // Back presses and outside touches cannot close the dialog, so only its three buttons
            // dismiss it.
            this.exitDialog.setCancelable(false);
            this.exitDialog.setCanceledOnTouchOutside(false);
            // A ColorDrawable of 0 is fully transparent, so only the dialog layout's own drawing
            // shows.
            this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            RelativeLayout relativeLayout = (RelativeLayout) this.exitDialog.findViewById(R.id.rl_yes);
            this.dialogRemoveBorderLayout = (RelativeLayout) this.exitDialog.findViewById(R.id.rl_remove_border);
            this.dialogAdLayout = (RelativeLayout) this.exitDialog.findViewById(R.id.rl_ads);
            // Called after dialogRemoveBorderLayout and dialogAdLayout are assigned, because its
            // load and failure callbacks write into those layouts.
            loadNativeAd();
            relativeLayout.setOnClickListener(view -> {
                this.exitDialog.dismiss();
                // The market link is tried first, and the web page is the fallback when no app
                // handles it.
                Uri parse = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // NO_HISTORY | NEW_DOCUMENT | MULTIPLE_TASK
                intent.addFlags(1208483840);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            });
            ((RelativeLayout) this.exitDialog.findViewById(R.id.rl_no)).setOnClickListener(view -> {
                // Makes the dashboard's rl_remove_border visible (0) before closing the dialog.
                this.removeBorderLayout.setVisibility(0);
                this.exitDialog.dismiss();
            });
            ((RelativeLayout) this.exitDialog.findViewById(R.id.rl_exit)).setOnClickListener(view -> {
                // The only way out of the dashboard, since onBackPressed just shows this dialog.
                this.exitDialog.dismiss();
                DashActivity.this.finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and starts a new player for the tap sound on every call; it is released when done.
     */
    public final void playTapSound() {
        MediaPlayer tap = MediaPlayer.create(this, R.raw.button_tap);
        tap.setOnCompletionListener(MediaPlayer::release);
        tap.start();
    }

    /**
     * Does not call super, so Back never finishes the activity; it only opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        this.exitDialog.show();
    }

    /**
     * Only the last dialog ad is left to destroy here; earlier ones were destroyed when they were
     * replaced.
     */
    @Override
    public void onDestroy() {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate's call on the first start as well, so each resume builds a fresh
        // dialog and sends another ad request.
        showExitDialog();
    }

    /**
     * Requests one native ad for the exit dialog; on success the previous ad is destroyed, the new
     * one is stored in nativeAd and shown in dialogAdLayout, and on failure the dialog's
     * rl_remove_border is hidden.
     */
    public final void loadNativeAd() {
        String str_native_ad_id = ConfigHelper.nativeAdId;
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, str_native_ad_id);
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // release the previously shown ad before replacing it
                UnifiedNativeAd previousAd = DashActivity.this.nativeAd;
                if (previousAd != null) {
                    previousAd.destroy();
                }
                DashActivity.this.nativeAd = nativeAd;
                // The exit dialog's rl_ads, set by showExitDialog.
                RelativeLayout relativeLayout = DashActivity.this.dialogAdLayout;
                // Inflated without a parent and attached to the container once populated.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                DashActivity.this.populateUnifiedNativeAdView(nativeAd, unifiedNativeAdView);
                // Clearing first keeps exactly one ad view in the container across repeated loads.
                relativeLayout.removeAllViews();
                relativeLayout.addView(unifiedNativeAdView);
            }
        });
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        adLoaderBuilder.withNativeAdOptions(adOptions);
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // 8 is View.GONE, so the border area takes no space while no ad is shown.
                dialogRemoveBorderLayout.setVisibility(8);
            }
        });
        AdLoader adLoader = adLoaderBuilder.build();
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Registers each asset view with the ad view, fills it from the ad or hides it when that asset
     * is missing, and registers the ad last.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView unifiedNativeAdView) {
        unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(ad.getHeadline());
        if (ad.getBody() == null) {
            // Missing text assets use INVISIBLE (4), which keeps their space in the layout.
            unifiedNativeAdView.getBodyView().setVisibility(4);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(0);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(4);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(0);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            // A missing icon uses GONE (8) instead, so its space collapses.
            unifiedNativeAdView.getIconView().setVisibility(8);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(0);
        }
        if (ad.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(4);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(0);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(ad.getPrice());
        }
        if (ad.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(4);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(0);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(ad.getStore());
        }
        if (ad.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(4);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(0);
        }
        if (ad.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(4);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(ad.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(0);
        }
        // Called after all asset views are registered and filled, so the ad is bound to the
        // finished layout.
        unifiedNativeAdView.setNativeAd(ad);
        VideoController videoController = ad.getVideoController();
        // Lifecycle callbacks are attached only when the ad carries video.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new DashAdCallback(this));
        }
    }
}
