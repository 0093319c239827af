package com.norvano.gallery.StatusSever.utility;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryMyLinearLayoutManager extends LinearLayoutManager {
    @Override
    public void c(RecyclerView.v recycler, RecyclerView.a0 state) {
        try {
            super.c(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean q() {
        return false;
    }
    /**
     * Orientation is always horizontal and not reversed.
     */
    protected GalleryMyLinearLayoutManager() {
        super(HORIZONTAL, false);
    }
}
