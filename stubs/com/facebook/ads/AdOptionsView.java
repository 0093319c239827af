// Stand-in for Facebook's Audience Network SDK, written for this project; it never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ad's options icon; an empty view here.
 */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAd ad, ViewGroup adLayout) {
        super(context);
    }
}
