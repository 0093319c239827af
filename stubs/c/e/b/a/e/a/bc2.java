// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

/** The ad service broker. */
public class bc2 {
}
