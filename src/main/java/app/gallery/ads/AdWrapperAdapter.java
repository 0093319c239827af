/*
 * Wraps another RecyclerView adapter and inserts a native ad row after every interval content
 * rows. getItemViewType, onBindViewHolder and getItemCount share one position mapping: a wrapped
 * position p is an ad when p + 1 is a multiple of interval + 1, and otherwise maps to delegate
 * position p - (p + 1) / (interval + 1). Ad rows get their own holder, whose native ad is created
 * and loaded on bind and filled in by NativeAdLoadListener. With a GridLayoutManager in the
 * config, the constructor also swaps in a span lookup so ads take a full row.
 */
package app.gallery.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.norvano.gallery.R;

public class AdWrapperAdapter extends ForwardingAdapter {

    /**
     * View type for ad rows; a delegate that returned 900 for its own rows would have them built
     * as ad holders.
     */
    private static final int TYPE_VIEW_AD = 900;

    public final AdConfig config;

    public AdWrapperAdapter(AdConfig config, NativeAdLoadListener listener) {
        super(config.adapter);
        this.config = config;
        GridLayoutManager layoutManager = config.layoutManager;
        if (layoutManager != null) {
            int spanCount = layoutManager.getSpanCount();
            // Each ad must end a full grid row: with 3 columns an interval of 6 puts it after two
            // full rows, while 4 would leave two empty cells before it.
            if (config.interval % spanCount != 0) {
                throw new IllegalArgumentException(String.format("The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                        this.config.interval, spanCount));
            }
        }
        if (this.config.layoutManager != null) {
            GridLayoutManager.SpanSizeLookup original = this.config.layoutManager.getSpanSizeLookup();
            // The replaced lookup is kept; ad rows take the whole row.
            this.config.layoutManager.setSpanSizeLookup(new AdSpanSizeLookup(this, original));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_VIEW_AD) {
            AdViewHolder viewHolder = (AdViewHolder) holder;
            // Only the listener sets loaded, after a successful load, so without forceReload a
            // holder loads once and is reused, and a failed load is retried on its next bind.
            if (config.forceReload || !viewHolder.loaded) {
                // The holder's previous ad is destroyed, so it neither leaks nor fills the holder
                // late.
                if (viewHolder.ad != null) {
                    viewHolder.ad.destroy();
                }
                NativeAd ad = new NativeAd(viewHolder.adContainer.getContext(), this.config.placementId);
                viewHolder.ad = ad;
                ad.setAdListener(new NativeAdLoadListener(this, ad, viewHolder));
                ad.loadAd();
            }
        } else {
            // Subtracts the ads before this position, e.g. with interval 4, wrapped 5 becomes 5 -
            // 6/5 = 4 and wrapped 3 stays 3.
            position -= (position + 1) / (config.interval + 1);
            delegate.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int newItemPosition = position + 1;
        if (newItemPosition % (this.config.interval + 1) == 0) {
            return TYPE_VIEW_AD;
        } else {
            int originalPosition = position;
            originalPosition -= newItemPosition / (this.config.interval + 1);

            return super.getItemViewType(originalPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIEW_AD) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The ad layout goes into the configured row's container view; AdViewHolder then finds
            // its views by id across the whole row.
            View view = inflater.inflate(config.layoutId, parent, false);

            ViewGroup container = view.findViewById(config.containerId);
            LinearLayout adLayout = (LinearLayout) inflater.inflate(R.layout.item_fb_native_ad, parent, false);
            container.addView(adLayout);

            return new AdViewHolder(view);
        }
        return delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        int originalCount = super.getItemCount();
        // One extra row per full group of interval items, e.g. 8 items with interval 4 give 10
        // rows, the last an ad at position 9; an interval of 0 throws ArithmeticException here.
        return originalCount + originalCount / this.config.interval;
    }

    /**
     * The caller fills these fields before building the adapter, whose constructor reads adapter,
     * interval and layoutManager at once.
     */
    public static class AdConfig {
        public String placementId;
        public RecyclerView.Adapter adapter;
        public int interval;
        public boolean forceReload;
        public int layoutId;
        public int containerId;
        public GridLayoutManager layoutManager;

        public AdConfig(NativeAdLoadListener listener) {
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public boolean loaded;
        public NativeAd ad;
        public LinearLayout adContainer;
        public ImageView iconView;
        public TextView titleView;
        public MediaView mediaView;
        public TextView socialView;
        public TextView bodyView;
        public Button ctaButton;
        public LinearLayout choicesContainer;

        public AdViewHolder(View view) {
            super(view);

            adContainer = (LinearLayout) view.findViewById(R.id.fb_native_ad_container);
            iconView = (ImageView) view.findViewById(R.id.native_ad_icon);
            titleView = (TextView) view.findViewById(R.id.native_ad_title);
            mediaView = (MediaView) view.findViewById(R.id.native_ad_media);
            socialView = (TextView) view.findViewById(R.id.native_ad_social_context);
            bodyView = (TextView) view.findViewById(R.id.native_ad_body);
            ctaButton = (Button) view.findViewById(R.id.native_ad_call_to_action);
            choicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
            loaded = false;
        }
    }

}
