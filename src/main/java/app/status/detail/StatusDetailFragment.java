/*
 * Displays one status inside GalleryDetailsActivity's pager, either an image through Glide or a
 * video in a VideoView, with left and right tap areas that page through the activity's items.
 * Create it through newInstance so that the model is in its arguments. The video file is loaded
 * only when onDismiss runs, and playback starts once it is prepared; onConfirm pauses it. onPause
 * and onResume share wasPlaying, so a video interrupted by leaving the screen resumes on return.
 */
package app.status.detail;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.util.Preconditions;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.model.StatusModel;
import app.statusutil.ActionListener;

import com.norvano.gallery.R;
import com.norvano.gallery.StatusSever.GalleryDetailsActivity;

import java.io.File;

public class StatusDetailFragment extends StatusBaseFragment implements ActionListener {
    public ImageView statusImage;
    public VideoView videoView;
    public View nextButton, prevButton;
    public StatusModel statusItem;

    /**
     * Set only when onPause stops a playing video and cleared when onResume restarts it, so a
     * video that was already paused stays paused.
     */
    public boolean wasPlaying = false;

    @Override
    public void onPause() {
        // Only a visible, playing video is paused; an image status leaves wasPlaying untouched.
        if (videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            videoView.pause();
            this.wasPlaying = true;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        if (videoView.getVisibility() == View.VISIBLE && wasPlaying) {
            videoView.start();
            this.wasPlaying = false;
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gallery_fragment_status_details_layout, container, false);
        // Reads the model that newInstance stored under "model"; without those arguments
        // getArguments() is null and this throws.
        statusItem = (StatusModel) getArguments().getSerializable("model");

        statusImage = rootView.findViewById(R.id.imgStatus);
        videoView = rootView.findViewById(R.id.video_view);

        prevButton = rootView.findViewById(R.id.clickLeft);
        nextButton = rootView.findViewById(R.id.clickRight);
        // Both views start hidden and only the one matching the file type is shown: fileType 1
        // means image, and any other value is treated as video.
        statusImage.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        if (statusItem.fileType == 1) {
            statusImage.setVisibility(View.VISIBLE);
            // image requests are bound to the hosting activity
            FragmentActivity activity = getActivity();
            Preconditions.checkNotNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            Glide.with(activity).load(Uri.fromFile(new File(statusItem.filePath))).diskCacheStrategy(DiskCacheStrategy.ALL).into(statusImage);
        } else {
            // No video URI is set here; playback waits for onDismiss.
            videoView.setVisibility(View.VISIBLE);
        }

        nextButton.setOnClickListener(new NextClickListener());
        prevButton.setOnClickListener(new PrevClickListener());

        return rootView;
    }

    public static StatusDetailFragment newInstance(StatusModel statusModel) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("model", statusModel);
        StatusDetailFragment fragment = new StatusDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onConfirm() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onDismiss() {
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            // Setting the URI loads the file again; playback begins when the prepared listener
            // fires, not here.
            videoView.setVideoURI(Uri.fromFile(new File(statusItem.filePath)));
            videoView.setOnPreparedListener(new PlayerPreparedListener());
        }
    }

    public class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            GalleryDetailsActivity sActivity = (GalleryDetailsActivity) getActivity();
            // Moves forward only when a next page exists: with 3 items and the current item at 2,
            // the test 2 < 2 fails and nothing happens. getActivity() must be a
            // GalleryDetailsActivity, or the cast throws.
            if (sActivity.viewPager != null && sActivity.viewPager.getCurrentItem() < (sActivity.items.size() - 1)) {
                sActivity.viewPager.setCurrentItem(sActivity.viewPager.getCurrentItem() + 1);
            }
        }
    }

    public class PrevClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            GalleryDetailsActivity sActivity = (GalleryDetailsActivity) getActivity();
            // Moves back only from item 1 or later, so a tap on the first page does nothing.
            if (sActivity.viewPager != null && sActivity.viewPager.getCurrentItem() >= 1) {
                sActivity.viewPager.setCurrentItem(sActivity.viewPager.getCurrentItem() - 1);
            }
        }
    }

    public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            videoView.start();
        }
    }
}
