/*
 * RecyclerView adapter for the status grid. Each row gets a thumbnail, a type badge and handlers
 * for details, save-or-share, delete and a direct share. Tapping the row body shows an
 * interstitial when one is loaded and leaves opening the detail screen to OpenStatusAfterAdAction.
 * Task and listener classes read the public fields and remove items from the list, and
 * StatusListener lets the owner react when the list empties.
 */
package app.status.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;

import app.gallery.core.config.ConfigHelper;
import app.model.StatusModel;
import app.statusutil.StatusUtils;

import com.norvano.gallery.R;
import com.norvano.gallery.StatusSever.GalleryDetailsActivity;

import java.io.File;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    /**
     * May stay null; both tasks check it before calling onListEmpty.
     */
    public StatusListener listener;
    public Context context;
    public ArrayList<StatusModel> items;
    public int mode;
    public boolean sharingBlocked = false;
    /**
     * Set from ConfigHelper.loadInterstitial in the constructor. Row clicks call isLoaded on it,
     * and OpenStatusAfterAdAction reloads it after the ad closes.
     */
    public InterstitialAd adHelper;

    public StatusAdapter(Context c, ArrayList<StatusModel> items, int mode) {
        this.context = c;
        this.items = items;
        this.mode = mode;
        adHelper = ConfigHelper.loadInterstitial(context);
        ConfigHelper.prepareAds();
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saved_show_layout, parent, false);
        StatusViewHolder viewHolder = new StatusViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        final StatusViewHolder viewHolder = holder;
        final StatusModel item = items.get(position);

        View.OnClickListener listener;
        // fileType 2 marks a video; any other value gets the gallery badge.
        if (item.fileType == 2) {
            viewHolder.videoIcon.setImageResource(R.drawable.video);
        } else {
            viewHolder.videoIcon.setImageResource(R.drawable.ic_gallery);
        }
        Glide.with(context).load(Uri.fromFile(new File(item.filePath))).centerCrop().into(viewHolder.thumbnail);

        // this is onClickListener for the download area, it opens the details screen
        viewHolder.downloadLayout.setOnClickListener(v -> {
            // Unlike the row-body click, this path never waits for an ad; only the preview hook
            // runs before the screen opens.
            ConfigHelper.handlePreviewClick(context);
            Intent intent = new Intent(context, GalleryDetailsActivity.class);
            // Sends the whole list with the bound position and mode; the detail screen must read
            // the same keys.
            intent.putExtra("model_status", items);
            intent.putExtra("position", position);
            intent.putExtra("status", mode);
            context.startActivity(intent);
        });

        // Mode 6 turns the download button into a share button and shows the extra share button.
        // In other modes the share button is invisible but still takes its space.
        if (mode == 6) {
            viewHolder.downloadButton.setImageResource(R.drawable.share_select);
            viewHolder.shareButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shareButton.setVisibility(View.INVISIBLE);
            viewHolder.downloadButton.setImageResource(R.drawable.download_big_select);
        }

        viewHolder.downloadButton.setBackgroundResource(StatusUtils.getSelectableBackgroundBorderless(context));
        // The listener decides at click time between saving and sharing, using the adapter's
        // current mode.
        viewHolder.downloadButton.setOnClickListener(new StatusDownloadClickListener(this, item, viewHolder));

        viewHolder.deleteButton.setBackgroundResource(StatusUtils.getSelectableBackgroundBorderless(context));
        // Each tap starts a new DeleteStatusTask, since an AsyncTask instance runs only once; the
        // task removes the item and may call onListEmpty.
        viewHolder.deleteButton.setOnClickListener(v -> new DeleteStatusTask(StatusAdapter.this, item).execute());

        viewHolder.shareButton.setBackgroundResource(StatusUtils.getSelectableBackgroundBorderless(context));
        viewHolder.shareButton.setOnClickListener(v -> {
            if (!StatusAdapter.this.sharingBlocked) {
                // ignore repeated taps until the unlock runs
                if (!StatusUtils.sharing) {
                    // sharing is static and shared with the saved list, so a share here blocks
                    // both for 1000 ms.
                    StatusUtils.sharing = true;
                    new Handler().postDelayed(new StatusUtils.ResetShareFlag(), 1000L);
                    // The authority is the package name plus a fixed suffix and must match a
                    // declared FileProvider, or getUriForFile throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", new File(item.filePath));
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // StatusUtils.isVideo picks the MIME type from the path, so the target app
                    // receives the stream as video or image.
                    intent.setType(StatusUtils.isVideo(item.filePath) ? "video/*" : "image/*");
                    intent.addFlags(2);
                    // If no activity in the target package accepts the send, a toast is shown
                    // instead of a crash, and the posted reset still clears the flag.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        StatusUtils.showToast(context, "Install WhatsApp first");
                    }
                }
            }
        });

        // this is onClickListener for whole RelativeLayout
        viewHolder.mainLayout.setBackgroundResource(StatusUtils.getSelectableBackground(context));
        viewHolder.mainLayout.setOnClickListener(v -> {
            ConfigHelper.handleItemClick(context);
            Intent intent = new Intent(context, GalleryDetailsActivity.class);
            intent.putExtra("model_status", items);
            intent.putExtra("position", position);
            intent.putExtra("status", mode);
            // When adHelper.isLoaded() returns true, the start is deferred to OpenStatusAfterAdAction;
            // otherwise the detail screen opens at once.
            if (adHelper.isLoaded()) {
                // interstitialAd is static and may be null, so both checks come before the
                // call.
                if (ConfigHelper.interstitialAd != null && ConfigHelper.interstitialAd.isLoaded()) {
                    ConfigHelper.interstitialAd.show();
                }
                // Opening then waits for adHelper's onAdClosed, which also requests a new ad
                // before starting this intent.
                adHelper.setAdListener(new OpenStatusAfterAdAction(StatusAdapter.this, intent));
            } else {
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout downloadLayout;
        public ImageView deleteButton, downloadButton;
        public ImageView thumbnail, videoIcon, shareButton;
        public RelativeLayout mainLayout;

        public StatusViewHolder(View itemView) {
            super(itemView);

            downloadLayout = (RelativeLayout) itemView.findViewById(R.id.rl_download);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDeleteSavedStatus);
            downloadButton = (ImageView) itemView.findViewById(R.id.imgDownloadShare);
            shareButton = (ImageView) itemView.findViewById(R.id.imgShareSavedWhatsApp);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgStatus);
            videoIcon = (ImageView) itemView.findViewById(R.id.txtVideoImage);


        }
    }

    /**
     * Implemented by the owner; DeleteStatusTask and SaveStatusTask call onListEmpty on the UI
     * thread once the list is empty after their result.
     */
    public interface StatusListener {
        void onListEmpty();
    }

}
