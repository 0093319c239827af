package app.gallery.ads;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps another adapter and passes calls straight to it unless a subclass overrides them.
 */
public class ForwardingAdapter extends RecyclerView.g {

    public final RecyclerView.g delegate;

    public ForwardingAdapter(RecyclerView.g delegate) {
        this.delegate = delegate;
        // Registered during construction, so a null delegate fails here with NullPointerException.
        this.delegate.a(new RecyclerView.i() {
            @Override
            public void a(int positionStart, int itemCount) {
                ForwardingAdapter.this.a_4.a(positionStart, itemCount);
            }

            @Override
            public void a() {
                ForwardingAdapter.this.b();
            }
        });
    }

    @Override
    public int a() {
        return delegate.a();
    }

    @Override
    public void a(RecyclerView.i observer) {
        // Observers attached to this wrapper are attached to the delegate instead.
        delegate.a(observer);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        delegate.a(recyclerView);
    }

    @Override
    public boolean a(RecyclerView.d0 holder) {
        return delegate.a(holder);
    }

    @Override
    public int b(int position) {
        return delegate.b(position);
    }

    @Override
    public void b(RecyclerView.d0 holder) {
        delegate.b(holder);
    }

    @Override
    public void b(RecyclerView.i observer) {
        delegate.b(observer);
    }

    @Override
    public void b(RecyclerView recyclerView) {
        delegate.b(recyclerView);
    }

    @Override
    public void c(RecyclerView.d0 holder) {
        delegate.c(holder);
    }

    @Override
    public void d(RecyclerView.d0 holder) {
        delegate.d(holder);
    }

    @Override
    public long a(int position) {
        // Item ids come from the delegate by raw position; subclasses that shift positions do not
        // remap them here.
        return delegate.a(position);
    }
}
