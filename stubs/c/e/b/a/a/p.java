// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.a;

/** Video options of native ads. */
public class p {
    public final boolean startMuted;

    public p(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a {
        public boolean a;

        public p a() {
            return new p(a);
        }
    }
}
