/*
 * Abstract base that forwards item count, view type, item id and holder lifecycle calls to a
 * wrapped adapter, and turns every data change of that adapter into a full refresh. It does not
 * implement onCreateViewHolder or onBindViewHolder, so subclasses must; a subclass that moves
 * positions, as the ad wrapper does, must also override the position-based methods.
 */
package app.gallery.ads;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ForwardingAdapter extends RecyclerView.Adapter {

    public final RecyclerView.Adapter delegate;

    /**
     * The delegate must be non-null: the observer is registered on it here, so the wrapper hears
     * its changes from construction on.
     */
    public ForwardingAdapter(RecyclerView.Adapter delegate) {
        this.delegate = delegate;
        this.delegate.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The delegate's positions are not this wrapper's once a subclass adds rows, so
                // every change of the delegate refreshes the whole list.
                ForwardingAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                ForwardingAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                ForwardingAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                ForwardingAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onChanged() {
                ForwardingAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the delegate's count as is; positions here equal delegate positions unless a
     * subclass overrides.
     */
    @Override
    public int getItemCount() {
        return delegate.getItemCount();
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Observers stay on this wrapper; the delegate's changes reach them through it.
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        delegate.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return delegate.onFailedToRecycleView(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegate.onViewAttachedToWindow(holder);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        delegate.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegate.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegate.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        // The position goes to the delegate unmapped.
        return delegate.getItemId(position);
    }
}
