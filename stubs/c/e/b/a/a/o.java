// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.a;

/** The video controller of a native ad. */
public class o {
    public a callbacks;

    /** Whether the ad has video content. */
    public boolean a() {
        return false;
    }

    public void a(a callbacks) {
        this.callbacks = callbacks;
    }

    /** Video events; a() when the video ends. */
    public static abstract class a {
        public void a() {
        }
    }
}
