// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

import com.google.android.gms.ads.AdListener;

/** Ad listener handed to the loader builder. */
public class nb2 {
    public final AdListener listener;

    public nb2(AdListener listener) {
        this.listener = listener;
    }
}
