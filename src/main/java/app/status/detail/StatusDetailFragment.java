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

import b.b.k.t;

import c.c.a.n.n.k;

import com.norvano.gallery.R;
import com.norvano.gallery.StatusSever.GallerysssSavedDetailsActivity;

import java.io.File;

/**
 * Shows one saved status: an image when fileType is 1, otherwise a video. Tap areas on either side
 * page the host ViewPager.
 */
public class StatusDetailFragment extends StatusBaseFragment implements ActionCallback {

    public VideoView videoView;
    public ImageView imageView;
    public SavedModel statusModel;
    public View rightClickArea;
    public View leftClickArea;
    /**
     * Set only when C() paused a playing video, so that D() resumes only playback it stopped
     * itself.
     */
    public boolean wasPlayingBeforePause = false;

    public static StatusDetailFragment newInstance(SavedModel statusModel) {
        StatusDetailFragment fragment = new StatusDetailFragment();
        Bundle bundle = new Bundle();
        // The key must match the "model" key read back in a().
        bundle.putSerializable("model", statusModel);
        fragment.d(bundle);
        return fragment;
    }

    @Override
    public void D() {
       // Restarts only a video that C() paused. The flag is cleared so a later call does not
       // restart a video the user stopped.
       if (videoView.getVisibility() == View.VISIBLE && wasPlayingBeforePause) {
            videoView.start();
            wasPlayingBeforePause = false;
        }
        // marks the lifecycle callback as handled
        F = true;
    }

    @Override
    public void C() {

        if (videoView.getVisibility() == View.VISIBLE) {
            if (videoView.isPlaying()) {
                videoView.pause();
                wasPlayingBeforePause = true;
            }
        }

        // marks the lifecycle callback as handled
        F = true;
    }

    @Override
    public void z() {
        // marks the lifecycle callback as handled
        F = true;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_status_fragment_status_details_layout, container, false);

        statusModel = (SavedModel) g_2.getSerializable("model");
        imageView = view.findViewById(R.id.imgStatus);
        videoView = view.findViewById(R.id.video_view);
        leftClickArea = view.findViewById(R.id.clickLeft);
        rightClickArea = view.findViewById(R.id.clickRight);


        // Both views start hidden, and exactly one is made visible below, depending on fileType.
        imageView.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.INVISIBLE);

        // fileType 1 means an image; any other value is treated as a video.
        if (statusModel.fileType == 1) {

            imageView.setVisibility(View.VISIBLE);

            b.m.a.e_2 activity = i();

            // loads the image file with Glide
            t.a((Object) activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            ((c.c.a.i) c.c.a.b_2.a(activity).g.a(activity).a(Uri.fromFile(new File(statusModel.filePath))).a(k.a_4)).a(imageView);

        } else {
            // No video source is set here. onDismiss sets the URI and starts playback once the
            // video is prepared.
            videoView.setVisibility(View.VISIBLE);
        }

        rightClickArea.setOnClickListener(new NextClickListener());
        leftClickArea.setOnClickListener(new PreviousClickListener());

        return view;
    }

    @Override
    public void onDismiss() {
        // Acts only in the video case. videoView is still null if a() has not run.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.setVideoURI(Uri.fromFile(new File(statusModel.filePath)));
            videoView.setOnPreparedListener(new VideoPreparedListener());
        }
    }

    @Override
    public void onConfirm() {

        if (videoView != null && videoView.isPlaying())
            videoView.pause();
    }

    public class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The cast requires the host activity to be GallerysssSavedDetailsActivity and fails
            // for any other host.
            GallerysssSavedDetailsActivity activity = (GallerysssSavedDetailsActivity) i();
            if (activity.viewPager != null) {
                // Stays on the first page instead of moving to index -1.
                if (activity.viewPager.getCurrentItem() >= 1) {
                    activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1);
                }
            }
        }
    }

    public class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            GallerysssSavedDetailsActivity activity = (GallerysssSavedDetailsActivity) i();
            if (activity.viewPager != null) {
                // Stops at the last index of savedItems. When savedItems is empty, the bound is -1
                // and the page never moves.
                if (activity.viewPager.getCurrentItem() < activity.savedItems.size() - 1) {
                    activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
                }
            }
        }
    }

    public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {

            videoView.start();

        }
    }



}
