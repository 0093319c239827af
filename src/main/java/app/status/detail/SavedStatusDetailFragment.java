/*
 * Shows one saved status in the detail pager: an image when the model's fileType is 1, a video
 * otherwise. The model arrives through the arguments that newInstance() sets, and onCreateView()
 * decides from it which of the two views is visible. Later callbacks use the video view's
 * visibility to tell the video case apart. The video gets its source and starts only in
 * onDismiss(), and onConfirm() pauses it. Taps on the left and right areas move the host
 * activity's pager one page back or forward.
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

import app.model.SavedModel;
import app.statusutil.ActionCallback;

import androidx.core.util.Preconditions;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.norvano.gallery.R;
import com.norvano.gallery.StatusSever.GallerysssSavedDetailsActivity;

import java.io.File;

public class SavedStatusDetailFragment extends StatusBaseFragment implements ActionCallback {

    public VideoView videoView;
    public ImageView imageView;
    public SavedModel statusModel;
    public View rightClickArea;
    public View leftClickArea;
    /**
     * Set only when onPause() paused a playing video, so that onResume() resumes only playback it stopped
     * itself.
     */
    public boolean wasPlayingBeforePause = false;

    public static SavedStatusDetailFragment newInstance(SavedModel statusModel) {
        SavedStatusDetailFragment fragment = new SavedStatusDetailFragment();
        Bundle bundle = new Bundle();
        // The key must match the "model" key read back in onCreateView().
        bundle.putSerializable("model", statusModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
       // Restarts only a video that onPause() paused. The flag is cleared so a later call does not
       // restart a video the user stopped.
       if (videoView.getVisibility() == View.VISIBLE && wasPlayingBeforePause) {
            videoView.start();
            wasPlayingBeforePause = false;
        }
        // marks the lifecycle callback as handled
        super.onResume();
    }

    @Override
    public void onPause() {

        // The visibility check limits this to the video case, since in the image case the video
        // view stays invisible.
        if (videoView.getVisibility() == View.VISIBLE) {
            if (videoView.isPlaying()) {
                videoView.pause();
                wasPlayingBeforePause = true;
            }
        }

        // marks the lifecycle callback as handled
        super.onPause();
    }

    @Override
    public void onStop() {
        // marks the lifecycle callback as handled
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_status_fragment_status_details_layout, container, false);

        // Needs the arguments set by newInstance(). A fragment created without them has no model
        // to read.
        statusModel = (SavedModel) getArguments().getSerializable("model");
        imageView = view.findViewById(R.id.imgStatus);
        videoView = view.findViewById(R.id.video_view);
        leftClickArea = view.findViewById(R.id.clickLeft);
        rightClickArea = view.findViewById(R.id.clickRight);


        // Both views are hidden first and exactly one is shown below, so their visibility marks
        // which kind of item this page holds.
        imageView.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.INVISIBLE);

        // Only fileType 1 is shown as an image; any other value is treated as a video.
        if (statusModel.fileType == 1) {

            imageView.setVisibility(View.VISIBLE);

            FragmentActivity activity = getActivity();

            // loads the image file with Glide
            Preconditions.checkNotNull((Object) activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            Glide.with(activity).load(Uri.fromFile(new File(statusModel.filePath))).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        } else {
            // No video source is set here, so the view stays empty until onDismiss() gives it one.
            videoView.setVisibility(View.VISIBLE);
        }

        rightClickArea.setOnClickListener(new NextClickListener());
        leftClickArea.setOnClickListener(new PreviousClickListener());

        return view;
    }

    @Override
    public void onDismiss() {
        // Acts only in the video case. videoView is still null if onCreateView() has not run.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            // Each call sets the source again, and VideoPreparedListener starts playback once the
            // player is prepared.
            videoView.setVideoURI(Uri.fromFile(new File(statusModel.filePath)));
            videoView.setOnPreparedListener(new VideoPreparedListener());
        }
    }

    @Override
    public void onConfirm() {

        // The wasPlayingBeforePause flag is left unset, so onResume() does not restart a video
        // paused here.
        if (videoView != null && videoView.isPlaying())
            videoView.pause();
    }

    public class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Works only when the host activity is a GallerysssSavedDetailsActivity.
            GallerysssSavedDetailsActivity activity = (GallerysssSavedDetailsActivity) getActivity();
            if (activity.viewPager != null) {
                // Keeps the index from going below 0, so on the first page a tap does nothing.
                if (activity.viewPager.getCurrentItem() >= 1) {
                    activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1);
                }
            }
        }
    }

    public class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            GallerysssSavedDetailsActivity activity = (GallerysssSavedDetailsActivity) getActivity();
            if (activity.viewPager != null) {
                // The last page is savedItems.size() - 1. With 5 saved items the last index is 4,
                // so on page 4 a tap does nothing.
                if (activity.viewPager.getCurrentItem() < activity.savedItems.size() - 1) {
                    activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
                }
            }
        }
    }

    public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {

            // Runs once the source set in onDismiss() is ready, starting playback without a user
            // tap.
            videoView.start();

        }
    }



}
