/*
 * Opens the status detail screen only after an interstitial ad is dismissed. It first requests a
 * fresh ad so that a later row tap can find one loaded.
 */
package app.status.adapter;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class OpenStatusAfterAdAction extends AdListener {
    public final StatusAdapter adapter;
    public final Intent intent;

    public OpenStatusAfterAdAction(final StatusAdapter adapter, final Intent intent) {
        this.adapter = adapter;
        this.intent = intent;
    }

    @Override
    public void onAdClosed() {
        InterstitialAd adHelper = adapter.adHelper;
        adHelper.loadAd(new AdRequest.Builder().build());
        // The intent was built by the adapter's row click and carries the list, position and mode
        // extras.
        adapter.context.startActivity(intent);

    }

}
