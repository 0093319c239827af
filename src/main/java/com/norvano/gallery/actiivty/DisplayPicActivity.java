/*
 * Shows the photos of one album from GalleryAcivity.allAlbums in a two-column grid wrapped by
 * AdWrapperAdapter, with a banner loaded into ll_ads. A tap copies the album's paths into
 * ConfigHelper.selectedPhotos, stores the tapped photo's path in ConfigHelper.imagePath, and opens
 * ShareActivity.
 */
package com.norvano.gallery.actiivty;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.gallery.folder.PhotoListAdapter;
import app.gallery.ads.AdWrapperAdapter;
import app.ui.itemclick.ItemClickSupport;
import app.gallery.core.config.ConfigHelper;

import com.norvano.gallery.R;

public class DisplayPicActivity extends AppCompatActivity {

    public int position;
    public ImageView backButton;
    public TextView titleView;
    public RecyclerView recyclerView;
    public RelativeLayout adLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.show_photo_layout);
        getWindow().setFlags(1024, 1024);
        this.titleView = (TextView) findViewById(R.id.txt_title);
        this.backButton = (ImageView) findViewById(R.id.img_back);
        this.backButton.setOnClickListener(view -> {
            finish();
        });
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ll_ads);
        this.adLayout = (RelativeLayout) findViewById(R.id.rl_remove_border);
        // Gets the banner container and the screen's rl_remove_border layout, and is given the
        // application context.
        ConfigHelper.loadBanner(getApplicationContext(), relativeLayout, this.adLayout);
        this.recyclerView = (RecyclerView) findViewById(R.id.recy_image);
        // Index into the static GalleryAcivity.allAlbums. It defaults to 0 when the "value"
        // extra is absent.
        this.position = getIntent().getIntExtra("value", 0);

        // The title and the adapter are set only when the index is inside the list.
        if (GalleryAcivity.allAlbums.size() > this.position) {
            this.titleView.setText(GalleryAcivity.allAlbums.get(this.position).name);
            PhotoListAdapter photoListAdapter = new PhotoListAdapter(getApplicationContext(), GalleryAcivity.allAlbums, this.position);
            // Two spans, orientation 1 (vertical), not reversed; the same manager is set again
            // before the adapter is attached.
            this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, 1, false));
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            AdWrapperAdapter.AdConfig adConfig = new AdWrapperAdapter.AdConfig(null);
            adConfig.placementId = ConfigHelper.placeholderId;
            adConfig.adapter = photoListAdapter;
            adConfig.interval = 4;
            adConfig.layoutId = R.layout.gallery_item_fb_native_ad_outline;
            adConfig.containerId = R.id.ad_container;
            adConfig.forceReload = true;
            // This later assignment wins, so the wrapper is built with an interval of 9.
            adConfig.interval = 9;
            AdWrapperAdapter wrapAdapter = new AdWrapperAdapter(adConfig, null);
            this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, 1, false));
            this.recyclerView.setAdapter(wrapAdapter);
        }
        // reuse the click support already attached to the list, if any
        ItemClickSupport itemClickSupport = (ItemClickSupport) this.recyclerView.getTag(R.id.item_click_support);
        (itemClickSupport == null ? new ItemClickSupport(this.recyclerView) : itemClickSupport).itemClickListener = (parent, itemPosition, itemView) -> {
            // The selection is replaced by the whole folder, and the tapped photo is marked.
            // itemPosition is passed on as "position"; it counts the ad row after every 9 photos.
            ConfigHelper.selectedPhotos.clear();
            // Here position is this activity's album index field, while itemPosition is the tapped
            // row in the grid.
            ConfigHelper.selectedPhotos.addAll(GalleryAcivity.allAlbums.get(position).paths);
            // The index is itemPosition minus (itemPosition + 1) / 10; for example, row 5 gives 5
            // - 0 = photo 5, row 10 gives 10 - 1 = photo 9, and row 19 gives 19 - 2 = photo 17.
            ConfigHelper.imagePath = GalleryAcivity.allAlbums.get(position).paths.get(itemPosition - (itemPosition + 1) / 10);
            startActivity(new Intent(getApplicationContext(), ShareActivity.class).putExtra("position", itemPosition));
        };
    }
}
