// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

import c.e.b.a.a.r.j;

/** Native ad listener handed to the loader builder. */
public class w3 {
    public final j.a listener;

    public w3(j.a listener) {
        this.listener = listener;
    }
}
