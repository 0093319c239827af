// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

import android.content.Context;

/** Starts a native ad loader builder for one ad unit. */
public class ic2 {
    public final String adUnitId;

    public ic2(bc2 broker, Context context, String adUnitId, t9 adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public tc2 a(Context context, boolean unused) {
        return new tc2();
    }
}
