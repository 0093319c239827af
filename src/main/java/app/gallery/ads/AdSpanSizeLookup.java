package app.gallery.ads;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives ad rows the whole row of the grid and every content row a span of 1.
 */
public class AdSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final AdWrapperAdapter adapter;
    public final GridLayoutManager.SpanSizeLookup delegate;

    public AdSpanSizeLookup(AdWrapperAdapter adapter, GridLayoutManager.SpanSizeLookup delegate) {
        this.adapter = adapter;
        this.delegate = delegate;
    }

    @Override
    public int getSpanSize(int position) {
        // Uses the same test as the adapter's view type; with interval 4, positions 4, 9 and 14
        // are ads.
        final boolean isAd = (position + 1) % (adapter.config.interval + 1) == 0;
        return isAd ? adapter.config.layoutManager.getSpanCount() : 1;
    }

}
