// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.a;

import android.content.Context;

import c.e.b.a.e.a.tc2;

import com.google.android.gms.ads.AdRequest;

/** The native ad loader; a(request) answers "no ad" to the ad listener set on its builder. */
public class c_2 {
    public final tc2 builder;

    public c_2(Context context, tc2 builder) {
        this.builder = builder;
    }

    public void a(AdRequest request) {
        AdRequest.noFill(builder.b == null ? null : builder.b.listener);
    }
}
