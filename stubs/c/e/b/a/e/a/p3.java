// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

import android.graphics.drawable.Drawable;

import c.e.b.a.a.r.j;

/** A native ad with its icon image. */
public abstract class p3 extends j {
    public Image c_4;

    public static class Image {
        public Drawable b;
    }
}
