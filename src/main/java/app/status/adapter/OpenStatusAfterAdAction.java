package app.status.adapter;

import android.content.Intent;

import c.e.b.a.a.b_2;
import c.e.b.a.a.d_2;
import c.e.b.a.a.j;

public class OpenStatusAfterAdAction extends b_2 {
    public final StatusAdapter adapter;
    public final Intent intent;

    public OpenStatusAfterAdAction(final StatusAdapter adapter, final Intent intent) {
        this.adapter = adapter;
        this.intent = intent;
    }

    /**
     * The detail intent is started from this callback, after adHelper is handed a new request.
     */
    @Override
    public void a() {
        j adHelper = adapter.adHelper;
        adHelper.a(new d_2.a().a());
        adapter.context.startActivity(intent);

    }

}
