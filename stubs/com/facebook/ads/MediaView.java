// Stand-in for Facebook's Audience Network SDK, written for this project; it never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds an ad's image or video; a plain FrameLayout here, inflated from layouts.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
