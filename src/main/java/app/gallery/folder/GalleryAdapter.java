/*
 * Shows status files as circular thumbnails and opens a detail screen on tap, with an ad shown on
 * every second tap. The click counter lives on the adapter, not on the row, so taps on different
 * rows count together.
 */
package app.gallery.folder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.core.config.ConfigHelper;
import app.model.StatusModel;
import app.statusutil.StatusUtils;

import com.bumptech.glide.Glide;
import com.norvano.gallery.R;
import com.norvano.gallery.StatusSever.GalleryDetailsActivity;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {

    public ArrayList<StatusModel> items;
    public Context context;
    public int clickCount;
    public int status;

    public GalleryAdapter(Context context, ArrayList<StatusModel> items, final int status) {
        this.context = context;
        this.items = items;
        this.status = status;

        // ConfigHelper is set up and loaded when the adapter is built, before any tap can call
        // showAd.
        ConfigHelper.init(context);
        ConfigHelper.load();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wht_row_circle_layout, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ImageViewHolder holder = (ImageViewHolder) viewHolder;
        final StatusModel item = items.get(position);
        int fileType = item.fileType;

        // Loads the file at filePath as a file URI, center-cropped into the circular image.
        Glide.with(context).load(Uri.fromFile(new File(item.filePath))).centerCrop().into(holder.photo);

        holder.container.setBackgroundResource(StatusUtils.getSelectableBackground(context));
        holder.container.setOnClickListener(v -> {
            clickCount++;
            // E.g. the first tap leaves the count at 1; the second resets it to 0 and shows the
            // ad; the detail screen opens in both cases.
            if (clickCount == 2) {
                clickCount = 0;
                ConfigHelper.showAd(context);
            }
            Intent intent = new Intent(context, GalleryDetailsActivity.class);
            // Passes the full list and the tapped position, so the detail screen receives all
            // items and the tapped index.
            intent.putExtra("model_status", items);
            intent.putExtra("position", position);
            // Needed because context may not be an Activity; starting an activity from another
            // context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("status",status);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView photo;
        public LinearLayout container;

        public ImageViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.main);
            photo = (CircleImageView) view.findViewById(R.id.profile_image);
        }
    }

}
