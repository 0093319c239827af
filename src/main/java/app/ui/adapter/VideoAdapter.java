/*
 * Shows video records in a RecyclerView, each row with a thumbnail, the file name taken from the
 * record's label and a duration built from its stamp, grayed when its label is in selected. Row
 * clicks go through the VideoFilesFragment found by tag: in selection mode they toggle the row's
 * path in the fragment's selectedPaths and sync this adapter, otherwise they open the video player
 * with the row's path and the playlist. A long press enters selection mode first.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.item.MediaRecord;
import app.gallery.thumbnail.ThumbnailLoader;
import app.gallery.video.VideoFilesFragment;

import androidx.fragment.app.FragmentActivity;

import com.norvano.gallery.R;
import com.norvano.gallery.VideoPlayre.WawVideoPlayer.Widget.WawVideoPlayerActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter
{

    /**
     * Held by reference, not copied; rows are read from it by position.
     */
    public List<MediaRecord> items;
    public Context context;
    /**
     * Labels of selected rows; the click handler replaces it with the fragment's selectedPaths
     * list.
     */
    public List<String> selected = new ArrayList<String>();
    /**
     * Passed unchanged to the player as the list extra.
     */
    public ArrayList playlist;

    public VideoAdapter(final Context context, final ArrayList<MediaRecord> items, ArrayList playlist)
    {
        this.context = context;
        this.items = items;
        this.playlist = playlist;

        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {

        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_gallery, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        String path = this.items.get(position).label;
        MediaRecord mediaRecord = this.items.get(position);

            String filePath = mediaRecord.label;
            ThumbnailLoader thumbnailCache = new ThumbnailLoader();
            ImageView thumbnailView = videoHolder.thumbnail;
            // The thumbnail is looked up with the record's rank as key at 130 by 100; on a miss
            // the placeholder is shown and a LoadTask for this view is queued on the loader's
            // executor.
            Bitmap thumbnail = thumbnailCache.getBitmapFromCache(String.valueOf(items.get(position).rank), 130, 100);
            if (thumbnail == null)
            {
                thumbnailView.setImageDrawable(ThumbnailLoader.placeholder);
                thumbnailCache.executor.execute(new ThumbnailLoader.LoadTask(thumbnailCache, thumbnailView, items.get(position).rank, 130, 100));
            }
            else
            {
                ThumbnailLoader.ImageSetter imageSetter = new ThumbnailLoader.ImageSetter();

                imageSetter.imageView = thumbnailView;
                imageSetter.bitmap = thumbnail;
                // A cached bitmap is applied through an ImageSetter posted to the loader's handler
                // rather than set directly.
                ThumbnailLoader.getHandler().post(imageSetter);
            }

            // E.g. /sdcard/Movies/a.mp4 gives a.mp4; with no slash, lastIndexOf is -1 and the
            // whole label is used.
            videoHolder.titleView.setText(path.substring(path.lastIndexOf("/") + 1));

            // Both branches set the color, since a recycled holder may still show a previous row's
            // state.
            if (this.selected.contains(this.items.get(position).label))
            {
                videoHolder.rootLayout.setBackgroundColor(Color.GRAY);
            }
            else
            {
                videoHolder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            // Stamp is read as milliseconds and must fit an int. E.g. 3,725,000 ms gives 1 h,
            // (3725 % 3600) / 60 = 2 min and 5 s, shown as 1:02:05; 65,000 ms gives 01:05.
            int dur = Integer.parseInt(String.valueOf(mediaRecord.stamp));
            int hrs = (dur / 3600000);
            int mns = (dur / 1000) % 3600 / 60;
            int scs = dur % 60000 / 1000;
            StringBuilder data = new StringBuilder();
            // Hours appear only when nonzero and are not padded; minutes and seconds are padded to
            // two digits.
            if (hrs > 0)
            {
                data.append(hrs).append(":");
            }
            if (mns < 10)
            {
                data.append("0");
            }
            data.append(mns).append(":");
            if (scs < 10)
            {
                data.append("0");
            }
            data.append(scs);
            videoHolder.durationView.setText(data.toString());


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        public RoundedImageView thumbnail;
        public TextView durationView;
        public TextView titleView;
        public FrameLayout rootLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img);

            durationView = itemView.findViewById(R.id.txtDuration);
            titleView = itemView.findViewById(R.id.title);
            rootLayout = itemView.findViewById(R.id.itemrootlayout);
            // The fragment is looked up by the tag "FRAGVIEWFILES", and context must be a FragmentActivity or
            // the cast throws; when the fragment is absent, the click is ignored.
            itemView.setOnClickListener(v->{
                VideoFilesFragment fragment = (VideoFilesFragment)(((FragmentActivity) context).getSupportFragmentManager()).findFragmentByTag("FRAGVIEWFILES");
                if(fragment==null){
                    return;
                }
                if(fragment.inSelection){
                    // The position indexes fragment.videos, so that list must be in the same order
                    // as this adapter's items.
                    int position = getAdapterPosition();
                    if (fragment.videos != null&&fragment.actionMode != null)
                    {
                        // Toggles the row's path: removed if present, added if absent.
                        if (fragment.selectedPaths.contains(fragment.videos.get(position).label))
                        {
                            fragment.selectedPaths.remove(fragment.videos.get(position).label);
                        }
                        else
                        {
                            fragment.selectedPaths.add(fragment.videos.get(position).label);
                        }
                        // Deselecting the last row finishes the action mode.
                        if (fragment.selectedPaths.size() > 0)
                        {
                            fragment.actionMode.setTitle("");
                        }
                        else
                        {
                            fragment.actionMode.setTitle("");
                            fragment.actionMode.finish();
                        }
                        // The adapter now shares the fragment's list object, and only this row is
                        // rebound.
                        fragment.videoAdapter.selected = fragment.selectedPaths;
                        fragment.videoAdapter.notifyItemRangeChanged(position, 1);
                    }
                }
                else{
                    // Outside selection mode a tap opens the player with this row's path and the
                    // shared playlist.
                    Intent videoPlayer = new Intent(context, WawVideoPlayerActivity.class);
                    videoPlayer.putExtra("path", items.get(getAdapterPosition()).label);
                    videoPlayer.putExtra("list", playlist);
                    context.startActivity(videoPlayer);
                }

            });

            // A long press starts selection mode (once) and selects the pressed row through the
            // click handler.
            // Returning true consumes the long press, so no click follows it.
            itemView.setOnLongClickListener(v->{
                VideoFilesFragment fragment = (VideoFilesFragment)(((FragmentActivity) context).getSupportFragmentManager()).findFragmentByTag("FRAGVIEWFILES");
                if (fragment != null && !fragment.inSelection) {
                    fragment.inSelection = true;
                    // The fragment itself is passed as the action mode's callback.
                    fragment.actionMode = ((FragmentActivity) context).startActionMode(fragment);
                }
                // Runs the click listener above, which now sees selection mode and toggles this
                // row.
                v.performClick();
                return true;
            });
        }
    }
}
