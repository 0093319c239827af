package app.gallery.activity;

import c.e.b.a.a.o;

import com.norvano.gallery.actiivty.DashActivity;

/**
 * Keeps a reference to the activity; a() has an empty body, so calling it changes nothing.
 */
public class DashDismissCallback extends o.a {
    public final DashActivity activity;

    public DashDismissCallback(DashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }
}
