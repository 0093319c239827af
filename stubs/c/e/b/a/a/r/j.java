// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.a.r;

import c.e.b.a.a.o;

/** A loaded native ad and its assets. */
public abstract class j {
    public abstract void a();
    public abstract CharSequence b();
    public abstract CharSequence c();
    public abstract CharSequence d();
    public abstract CharSequence e();
    public abstract CharSequence f();
    public abstract Double g();
    public abstract CharSequence h();
    public abstract o i();

    /** Hears a native ad that has loaded. */
    public interface a {
        void a(j nativeAd);
    }
}
