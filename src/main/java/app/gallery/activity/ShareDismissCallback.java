package app.gallery.activity;

import com.google.android.gms.ads.VideoController;

import com.norvano.gallery.actiivty.ShareActivity;

/**
 * Keeps a reference to the activity; onVideoEnd() has an empty body, so calling it changes nothing.
 */
public class ShareDismissCallback extends VideoController.VideoLifecycleCallbacks {
    public final ShareActivity activity;

    public ShareDismissCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
    }
}
