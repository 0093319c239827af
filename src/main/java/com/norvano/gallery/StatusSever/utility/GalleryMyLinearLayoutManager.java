/*
 * A horizontal, non-reversed linear layout manager that turns off predictive item animations and
 * catches index errors thrown while laying out children.
 */
package com.norvano.gallery.StatusSever.utility;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryMyLinearLayoutManager extends LinearLayoutManager {
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A failing layout pass is printed to the log instead of crashing the list.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
    protected GalleryMyLinearLayoutManager() {
        super(null, HORIZONTAL, false);
    }
}
