/*
 * Shows one row per album with its name, item count and a cover image loaded by Glide from the
 * album's first path. Rows read the shared album list by position, and the row count is that
 * list's size.
 */
package app.gallery.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.album.Album;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.norvano.gallery.R;

import java.util.List;

public class FolderListAdapter extends RecyclerView.Adapter {

    public List<Album> folders;
    public Context context;

    public FolderListAdapter(Context context, List<Album> folders) {
        this.folders = folders;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folder_item_layout, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        holder.nameView.setText(folders.get(position).name);
        // Builds a string; passing the int to setText would make it look up a string resource with
        // that id.
        holder.countView.setText("" + folders.get(position).paths.size());
        // cover image: first path of the folder
        RequestManager manager = Glide.with(context);
        // Each album needs at least one path: an empty list throws IndexOutOfBoundsException here.
        String path = folders.get(position).paths.get(0);
        // Glide loads the path string off the main thread and sets the result on the cover view
        // when done.
        RequestBuilder<Drawable> request = manager.load(path);
        request.into(holder.coverView);
    }

    @Override
    public int getItemCount() {
        // One row per album; folders must be non-null.
        return folders.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;
        public ImageView coverView;
        public RelativeLayout mainLayout;
        public RelativeLayout bottomLayout;

        public FolderViewHolder(View view) {
            super(view);
            // Looks up the row's views once per holder so later binds reuse them.
            nameView = (TextView) view.findViewById(R.id.tv_folder);
            countView = (TextView) view.findViewById(R.id.tv_folder2);
            coverView = (ImageView) view.findViewById(R.id.iv_image);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainLay);
            bottomLayout = (RelativeLayout) view.findViewById(R.id.bot_lay);
        }
    }
}
