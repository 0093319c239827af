/*
 * Shows the image whose path is held in ConfigHelper.imagePath and shares it to a chosen app,
 * while a native ad loads. Each share button's click goes through onClick, which maps it to a
 * package string and calls shareToApp. shareToApp turns the file into a FileProvider content URI
 * and launches a chooser with the image and share text. Any native ad kept in nativeAdHolder is
 * destroyed in onDestroy.
 */
package com.norvano.gallery.actiivty;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.gallery.core.ads.NativeAdListener;
import app.gallery.activity.ShareBannerHider;
import app.gallery.core.config.ConfigHelper;

import com.norvano.gallery.R;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton, shareImage;

    public RelativeLayout bannerLayout;
    public LinearLayout whatsappButton, facebookButton, instagramButton, moreButton;
    public UnifiedNativeAd nativeAdHolder;


    /**
     * app is a package name or a marker string from onClick, handed to
     * ConfigHelper.setTargetPackage to aim the intent. Any exception is printed and the share is
     * dropped.
     */
    public final void shareToApp(String app) {

        String appName = getString(R.string.app_name);


        String imagePath = ConfigHelper.imagePath;
        try {
            File imageFileToShare = new File(imagePath);

            // The authority is the package name plus a fixed suffix. It must match a FileProvider
            // declared for the app, and the file must lie inside that provider's paths, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", imageFileToShare);

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + ConfigHelper.getShareText(this, appName));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName.toString());
            shareIntent.setType("image/*");
            // The read grant lets the receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ConfigHelper.setTargetPackage(this, shareIntent, app);
            startActivityForResult(Intent.createChooser(shareIntent, "Share image by..."), 108);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 1024 is the value of WindowManager.LayoutParams.FLAG_FULLSCREEN, the flag the other
        // screens set by name.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.new_share_layout);
        ((ImageView) findViewById(R.id.img_back_)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.bannerLayout = findViewById(R.id.rl_remove_border);
        this.backButton = findViewById(R.id.img_back_);
        this.moreButton = findViewById(R.id.ll_more);
        this.instagramButton = findViewById(R.id.ll_insta);
        this.facebookButton = findViewById(R.id.ll_fb);
        this.whatsappButton = findViewById(R.id.ll_wp);
        this.whatsappButton.setOnClickListener(this);
        this.facebookButton.setOnClickListener(this);
        this.instagramButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.shareImage = findViewById(R.id.img_share);
        // decodeFile returns null when the path cannot be decoded, which leaves the view empty
        // instead of throwing.
        this.shareImage.setImageBitmap(BitmapFactory.decodeFile(ConfigHelper.imagePath));


        String adID = ConfigHelper.adUnitId;

        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(ShareActivity.this, adID);

        adLoaderBuilder.forUnifiedNativeAd(new NativeAdListener(ShareActivity.this));

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video in the native ad starts muted.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();

        nativeOptionsBuilder.setVideoOptions(videoOptions);


        NativeAdOptions nativeOptions = nativeOptionsBuilder.build();

        adLoaderBuilder.withNativeAdOptions(nativeOptions);


        adLoaderBuilder.withAdListener(new ShareBannerHider(this));


        // Stays null if building fails, and then no request is sent.
        AdLoader adLoader = adLoaderBuilder.build();

        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        String packageName;
        // Each share button maps to a fixed package name, and ll_more passes the marker "Allshare"
        // instead of a package. The back icon already has its own listener from onCreate, and any
        // other id returns without sharing.
        switch (view.getId()) {
            case R.id.ll_fb:
                packageName = "com.facebook.katana";
                break;
            case R.id.ll_insta:
                packageName = "com.instagram.android";
                break;
            case R.id.ll_wp:
                packageName = "com.whatsapp";
                break;
            case R.id.ll_more:
                packageName = "Allshare";
                break;
            case R.id.img_back_:

                finish();

            default:
                return;
        }
        shareToApp(packageName);
    }

    @Override
    public void onDestroy() {
        if (this.nativeAdHolder != null) {
            this.nativeAdHolder.destroy();
        }
        super.onDestroy();
    }
}
