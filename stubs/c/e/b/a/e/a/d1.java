// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

import c.e.b.a.a.r.c_2;

/** Native ad options handed to the loader builder. */
public class d1 {
    public final c_2 options;

    public d1(c_2 options) {
        this.options = options;
    }
}
