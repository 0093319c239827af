/*
 * Lists the photos of one album, picked by folderIndex from the album list, each row showing the
 * file name and an image loaded by Glide from its path. Every read goes through
 * photos.get(folderIndex), so changing the list or the index changes what all rows show after the
 * next refresh.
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

import java.io.File;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter {

    public List<Album> photos;
    public Context context;
    public int folderIndex;

    public PhotoListAdapter(Context context, List<Album> photos, int folderIndex) {
        this.photos = photos;
        this.context = context;
        this.folderIndex = folderIndex;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo_item_layout_only, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        // Binds only when both the album index and the row position are in range; otherwise the
        // holder keeps what it showed before.
        if (photos.size() > (folderIndex) && photos.get(folderIndex).paths.size() > (position)) {
            File mFile = new File(photos.get((folderIndex)).paths.get(position));
            // getName gives the last path segment, e.g. /sdcard/DCIM/a.jpg gives a.jpg.
            holder.nameView.setText(mFile.getName());

            RequestManager manager = Glide.with(context);
            String path = photos.get((folderIndex)).paths.get(position);
            RequestBuilder<Drawable> request = manager.load(path);
            request.into(holder.imageView);
        }
    }

    /**
     * The album at folderIndex must exist when the list asks for its count; an out-of-range index
     * throws IndexOutOfBoundsException.
     */
    @Override
    public int getItemCount() {
        // Counts the paths of the album at folderIndex.
        return photos.get(folderIndex).paths.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;
        public ImageView imageView;
        public RelativeLayout mainLayout;
        public RelativeLayout bottomLayout;

        public PhotoViewHolder(View view) {
            // Uses the same view ids as the folder row holder, looked up once per holder.
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_folder);
            countView = (TextView) view.findViewById(R.id.tv_folder2);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainLay);
            bottomLayout = (RelativeLayout) view.findViewById(R.id.bot_lay);
        }
    }
}
