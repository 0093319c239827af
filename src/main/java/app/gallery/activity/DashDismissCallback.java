package app.gallery.activity;

import com.google.android.gms.ads.VideoController;

import com.norvano.gallery.actiivty.DashActivity;

/**
 * Keeps a reference to the activity; onVideoEnd() has an empty body, so calling it changes nothing.
 */
public class DashDismissCallback extends VideoController.VideoLifecycleCallbacks {
    public final DashActivity activity;

    public DashDismissCallback(DashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
    }
}
