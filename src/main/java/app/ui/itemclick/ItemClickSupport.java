/*
 * Routes RecyclerView item taps to position-based callbacks. The constructor stores the object in
 * the RecyclerView's tag under R.id.item_click_support and registers attachListener. Each child
 * attached after that gets the shared clickListener and longClickListener, but only for callbacks
 * already set at that moment. The listeners look up the view's holder and pass its adapter
 * position to the callback.
 */
package app.ui.itemclick;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvano.gallery.R;

/**
 * Attaches item click and long-click listeners to the children of a RecyclerView.
 */
public class ItemClickSupport {

    public final RecyclerView recyclerView;
    public     OnItemClickListener     itemClickListener;
    public     OnItemLongClickListener itemLongClickListener;
    /**
     * One instance serves every child; the view passed in is mapped back to its row by
     * getChildViewHolder.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder =
                        recyclerView.getChildViewHolder(view);

                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter update
                // is pending; it is passed on as is.
                itemClickListener.onItemClick(recyclerView,
                        holder.getAdapterPosition(), view);
            }
        }
    };
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder =
                        recyclerView.getChildViewHolder(view);

                return itemLongClickListener.onItemLongClick(recyclerView,
                        holder.getAdapterPosition(), view);
            }

            // Returning false leaves the long press unconsumed when no callback is set.
            return  false;
        }
    };
    public RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Set the callbacks before children attach: a view that is already attached
                    // gains the listener only when it attaches again.
                    if (itemClickListener != null) {
                        view.setOnClickListener(clickListener);
                    }

                    if (itemLongClickListener != null) {
                        view.setOnLongClickListener(longClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {

                }
            };

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
