// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.a.r;

import c.e.b.a.a.p;

/** Native ad options. */
public class c_2 {
    public final p videoOptions;

    public c_2(p videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a {
        public p e;

        public c_2 a() {
            return new c_2(e);
        }
    }
}
