package app.gallery.core.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Ad unit ids and ad helpers shared by every screen, and the values screens hand to each other.
 */
public class ConfigHelper {
    // Google's sample ad ids; a release build puts the app's own here.
    public static String appId = "ca-app-pub-3940256099942544~3347511713";
    public static String bannerId = "ca-app-pub-3940256099942544/6300978111";
    public static String fullScreenAdId = "ca-app-pub-3940256099942544/1033173712";
    public static String nativeAdId = "ca-app-pub-3940256099942544/2247696110";
    public static String adUnitId = nativeAdId;
    public static String fbFullId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String fbBannerId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String placeholderId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";

    /** The last portrait crop: its Uri and its bitmap. */
    public static Uri cropUri;
    public static Bitmap cropBitmap;
    /** The photo chosen to share, and the photos of its folder. */
    public static String imagePath;
    public static ArrayList<String> selectedPhotos = new ArrayList<>();

    public static Context context;
    public static InterstitialAd interstitialAd;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void load() {
        interstitialAd = loadInterstitial(context);
    }

    public static void initAds() {
        load();
    }

    public static void prepareAds() {
        load();
    }

    public static void prepareInterstitial(Context c) {
        interstitialAd = loadInterstitial(c);
    }

    /** Requests a full screen ad; the next showInterstitial shows it once it has loaded. */
    public static InterstitialAd loadInterstitial(Context c) {
        init(c);
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(fullScreenAdId);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    public static InterstitialAd getAdManager(Context c) {
        return loadInterstitial(c);
    }

    /** Shows the loaded full screen ad, or requests one for the next time. Never blocks the caller. */
    public static void showInterstitial(Context c) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            prepareInterstitial(c);
        }
    }

    public static void showAd(Context c) {
        showInterstitial(c);
    }

    public static void showCreationAd(Context c) {
        showInterstitial(c);
    }

    public static void apply(Context c) {
        showInterstitial(c);
    }

    public static void handleItemClick(Context c) {
        showInterstitial(c);
    }

    public static void handlePreviewClick(Context c) {
        showInterstitial(c);
    }

    public static void handleSavedItemClick(Context c) {
        showInterstitial(c);
    }

    /** Puts a banner in adLayout; when no ad loads, borderLayout (the frame around it) is hidden. */
    public static void loadBanner(Context c, RelativeLayout adLayout, final RelativeLayout borderLayout) {
        AdView adView = new AdView(c);
        adView.setAdUnitId(bannerId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                borderLayout.setVisibility(View.GONE);
            }
        });
        adLayout.removeAllViews();
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static String getShareText(Context c, String appName) {
        return appName + " https://play.google.com/store/apps/details?id=" + c.getPackageName();
    }

    /** Sends the intent to one app; "Allshare" leaves the choice to the user. */
    public static void setTargetPackage(Context c, Intent intent, String app) {
        if (!"Allshare".equals(app)) {
            intent.setPackage(app);
        }
    }

    public static void shareApp(Activity activity, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, getShareText(activity, appName));
        activity.startActivity(Intent.createChooser(intent, "Share " + appName));
    }
}
