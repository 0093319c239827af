// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK entry point; initialisation has nothing to do. */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
