// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

/** Mediation adapter creator. */
public class t9 {
}
