// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package com.google.android.gms.ads;

/** Ad events: a() when an ad is closed, a(int) when loading fails. */
public abstract class AdListener {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
