/*
 * RecyclerView adapter for the saved-status grid; it binds each SavedModel to a row and wires four
 * click handlers. The list, context, mode and sharingBlocked flag are public fields. The handler
 * and task classes read them and remove items from the list directly, then call
 * notifyDataSetChanged. Construction also starts ConfigHelper's interstitial load and ad
 * preparation.
 */
package app.status.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.gallery.core.config.ConfigHelper;
import app.model.SavedModel;
import app.statusutil.StatusUtils;

import com.norvano.gallery.R;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.SavedViewHolder> {

    /**
     * The delete and save tasks only check this for null before touching the downloads menu icon.
     */
    public SavedListener listener;
    public Context context;
    /**
     * Shared by reference with the caller; tasks remove items from it, and getItemCount and
     * binding read it, so it must not be null.
     */
    public ArrayList<SavedModel> items;
    public int mode;
    /**
     * When true, both share paths on a saved row do nothing.
     */
    public boolean sharingBlocked = false;

    public SavedStatusAdapter(Context context, ArrayList<SavedModel> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        ConfigHelper.loadInterstitial(context);
        ConfigHelper.prepareAds();
    }

    @Override
    public SavedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_status_list_item_saved_1_layout, parent, false);
        SavedViewHolder viewHolder = new SavedViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SavedViewHolder holder, int position) {
        final SavedViewHolder viewHolder = holder;
        final SavedModel item = items.get(position);

        View.OnClickListener listener;

        // fileType 2 gets the video badge; every other value gets the gallery badge.
        if (item.fileType == 2) {
            viewHolder.videoIcon.setImageResource(R.drawable.video);
        } else {
            viewHolder.videoIcon.setImageResource(R.drawable.ic_gallery);
        }
        Glide.with(context).load(Uri.fromFile(new File(item.filePath))).centerCrop().into(viewHolder.thumbnail);

        // In mode 6 the download button becomes a share button and the separate share button is
        // shown. In other modes the share button stays hidden but keeps its space, and the
        // download icon depends on item.selected.
        if (mode == 6) {
            viewHolder.downloadButton.setImageResource(R.drawable.share_select);
            viewHolder.shareButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shareButton.setVisibility(View.INVISIBLE);
            if (item.selected) {
                viewHolder.downloadButton.setImageResource(R.drawable.download_big_select);
            } else {
                viewHolder.downloadButton.setImageResource(R.drawable.delete_select);
            }
        }
        // Hidden in every mode, though it still gets a click handler below.
        viewHolder.deleteButton.setVisibility(View.GONE);

        // New listeners are made on every bind, so each one captures this binding's item and
        // position.
        listener = new SavedDownloadClickListener(this, item, viewHolder);
        viewHolder.downloadButton.setBackgroundResource(StatusUtils.getSelectableBackgroundBorderless(context));
        viewHolder.downloadButton.setOnClickListener(listener);

        listener = new SavedDeleteClickListener(this, item);
        viewHolder.deleteButton.setBackgroundResource(StatusUtils.getSelectableBackgroundBorderless(context));
        viewHolder.deleteButton.setOnClickListener(listener);

        listener = new SavedShareClickListener(this, item);
        viewHolder.shareButton.setBackgroundResource(StatusUtils.getSelectableBackgroundBorderless(context));
        viewHolder.shareButton.setOnClickListener(listener);

        // The position is fixed at bind time; tasks call notifyDataSetChanged after removals,
        // which rebinds rows with their new positions.
        listener = new SavedDetailsClickListener(this, position);
        viewHolder.mainLayout.setBackgroundResource(StatusUtils.getSelectableBackground(context));
        viewHolder.mainLayout.setOnClickListener(listener);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SavedViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, videoIcon;
        public RelativeLayout mainLayout;
        public ImageView deleteButton, downloadButton, shareButton;

        public SavedViewHolder(View itemView) {
            super(itemView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDeleteSavedStatus);
            downloadButton = (ImageView) itemView.findViewById(R.id.imgDownloadShare);
            shareButton = (ImageView) itemView.findViewById(R.id.imgShareSavedWhatsApp);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgStatus);
            videoIcon = (ImageView) itemView.findViewById(R.id.txtVideoImage);
        }
    }

    public interface SavedListener {

    }
}
