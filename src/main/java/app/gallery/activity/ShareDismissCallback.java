package app.gallery.activity;

import c.e.b.a.a.o;

import com.norvano.gallery.actiivty.ShareActivity;

/**
 * Keeps a reference to the activity; a() has an empty body, so calling it changes nothing.
 */
public class ShareDismissCallback extends o.a {
    public final ShareActivity activity;

    public ShareDismissCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }
}
