// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

/** Holds the ad service broker. */
public class mc2 {
    public static final mc2 j = new mc2();
    public final bc2 b = new bc2();
}
