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

import c.c.a.i;
import c.c.a.j;

import com.norvano.gallery.R;

import java.util.List;

/**
 * Lists albums with their name, number of paths and a cover taken from the album's paths.
 */
public class FolderListAdapter extends RecyclerView.g {

    public List<Album> folders;
    public Context context;

    public FolderListAdapter(Context context, List<Album> folders) {
        this.folders = folders;
        this.context = context;
    }

    @Override
    public RecyclerView.d0 a(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folder_item_layout, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void a(RecyclerView.d0 viewHolder, final int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        holder.nameView.setText(folders.get(position).name);
        // The empty-string prefix turns the count into text; setText(int) would treat the number
        // as a resource id.
        holder.countView.setText("" + folders.get(position).paths.size());
        // cover image: first path of the folder
        j manager = c.c.a.b_2.b(context);
        // An album with an empty paths list throws IndexOutOfBoundsException; a null list throws
        // NullPointerException.
        String path = folders.get(position).paths.get(0);
        i request = new i(manager.b_4, manager, Drawable.class, manager.c_4);
        request.G = path;
        request.J = true;
        request.a(holder.coverView);
    }

    @Override
    public int a() {
        return folders.size();
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class FolderViewHolder extends RecyclerView.d0 {
        public TextView nameView;
        public TextView countView;
        public ImageView coverView;
        public RelativeLayout mainLayout;
        public RelativeLayout bottomLayout2;

        public FolderViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_folder);
            countView = (TextView) view.findViewById(R.id.tv_folder2);
            coverView = (ImageView) view.findViewById(R.id.iv_image);
            mainLayout = (RelativeLayout) view.findViewById(R.id.mainLay);
            bottomLayout2 = (RelativeLayout) view.findViewById(R.id.bot_lay);
        }
    }
}
