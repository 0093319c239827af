// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package com.google.android.gms.ads;

/** Ad events: closed, or failed to load. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
