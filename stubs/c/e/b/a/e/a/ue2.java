// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

import android.content.Context;

/** The SDK entry point; initialisation has nothing to do. */
public class ue2 {
    public static final ue2 instance = new ue2();

    public static ue2 b() {
        return instance;
    }

    public void a(Context context, String appId, Object listener) {
    }
}
