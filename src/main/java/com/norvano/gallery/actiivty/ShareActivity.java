package com.norvano.gallery.actiivty;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.util.Preconditions;

import c.e.b.a.a.c_2;
import c.e.b.a.a.p;
import c.e.b.a.b.l.d_2;
import c.e.b.a.e.a.bc2;
import c.e.b.a.e.a.d1;
import c.e.b.a.e.a.ic2;
import c.e.b.a.e.a.mc2;
import c.e.b.a.e.a.nb2;
import c.e.b.a.e.a.t9;
import c.e.b.a.e.a.tc2;
import c.e.b.a.e.a.w3;
import com.google.android.gms.ads.AdRequest;
import app.gallery.core.ads.NativeAdListener;
import app.gallery.activity.ShareBannerHider;
import app.gallery.core.config.ConfigHelper;

import com.norvano.gallery.R;

import java.io.File;

/**
 * Previews the image at ConfigHelper.imagePath, shares it to the app picked by button, and loads a
 * native ad.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton, shareImage;

    public RelativeLayout bannerLayout;
    public LinearLayout whatsappButton, facebookButton, instagramButton, moreButton;
    public c.e.b.a.a.r.j nativeAdHolder;


    /**
     * app is a package name, or "Allshare" from the more button, and is passed to
     * ConfigHelper.setTargetPackage. Any exception is printed and the share is skipped without
     * notice.
     */
    public final void shareToApp(String app) {

        String appName = getString(R.string.app_name);


        String imagePath = ConfigHelper.imagePath;
        try {
            File imageFileToShare = new File(imagePath);

            // Gives a content URI from the provider registered under this authority. Together with
            // FLAG_GRANT_READ_URI_PERMISSION it lets the receiving app read the file.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".my.package.name.provider", imageFileToShare);

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + ConfigHelper.getShareText(this, appName));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName.toString());
            shareIntent.setType("image/*");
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
        // 1024 is FLAG_FULLSCREEN.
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
        // decodeFile returns null when the file can't be decoded, which leaves the preview empty.
        this.shareImage.setImageBitmap(BitmapFactory.decodeFile(ConfigHelper.imagePath));


        String adID = ConfigHelper.adUnitId;

        Preconditions.checkNotNull(ShareActivity.this, "context cannot be null");
        bc2 adClient = mc2.j.b;
        t9 adapterCreator = new t9();
        c_2 adLoader = null;

        if (adClient == null)
            throw null;
        tc2 builderDelegate = (tc2) new ic2(adClient, ShareActivity.this, adID, adapterCreator).a(this, false);

        // Each builder step has its own try, so a RemoteException in one step is logged and the
        // later steps still run.
        try {
            builderDelegate.a(new w3(new NativeAdListener(ShareActivity.this)));
        } catch (RemoteException e) {
            d_2.d("Failed to add google native ad listener", e);
        }

        p.a videoOptionsBuilder = new p.a();
        videoOptionsBuilder.a = true;
        p videoOptions = videoOptionsBuilder.a();
        c.e.b.a.a.r.c_2.a nativeOptionsBuilder = new c.e.b.a.a.r.c_2.a();

        nativeOptionsBuilder.e = videoOptions;


        c.e.b.a.a.r.c_2 nativeOptions = nativeOptionsBuilder.a();

        try {
            builderDelegate.a(new d1(nativeOptions));
        } catch (RemoteException e) {
            d_2.d("Failed to specify native ad options", e);
        }


        try {
            // ShareBannerHider receives this loader's ad events.
            builderDelegate.b(new nb2(new ShareBannerHider(this)));
        } catch (RemoteException e) {
            d_2.d("Failed to set AdListener.", e);
        }


        try {
            adLoader = new c_2(this, builderDelegate.p1());
        } catch (RemoteException e) {
            d_2.c("Failed to build AdLoader.", e);
        }

        if (adLoader != null) {
            adLoader.a(new AdRequest.Builder().a());
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        String packageName;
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
            // Finishes, then falls through to default and returns, so shareToApp is never reached.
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
            this.nativeAdHolder.a();
        }
        super.onDestroy();
    }
}
