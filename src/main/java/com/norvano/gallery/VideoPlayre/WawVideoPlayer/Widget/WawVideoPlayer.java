/*
 * Drives one MediaPlayer through setSource, prepareAsync and onPrepared, and mirrors its state on
 * the seek bar, time labels, play button and captions. The prepared flag is checked before the
 * player is used, and the tick runnable on the main-thread handler reads the position every 100 ms
 * only while playing. A caller sets the callback, auto-play and initial position before setSource;
 * onPrepared then seeks, reports and may start. The surface and the player can appear in either
 * order, so whichever comes second connects them. Detaching from the window drops pending
 * runnables and releases the player.
 */
package com.norvano.gallery.VideoPlayre.WawVideoPlayer.Widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.itemclick.video.player.callback.VideoPlayerCallback;

import com.norvano.gallery.R;
import com.norvano.gallery.VideoPlayre.WawVideoPlayer.WawSubtitle.WawCaptionsView;

import java.io.IOException;
import java.util.Locale;

/**
 * A video view with its own controls: a MediaPlayer draws on a TextureView, a toolbar frame sits
 * on top and a controls frame (seek bar, previous / play-pause / next, lock) at the bottom. A tap
 * shows or hides the controls; while playing they hide on their own if asked to. Captions follow
 * the playback position.
 */
public class WawVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Delay after a start or the last touch before the controls fade while playing.
     */
    private static final long HIDE_DELAY_MS = 2000;
    /**
     * Refresh period of the position display, so captions change within 100 ms of their start.
     */
    private static final long TICK_MS = 100;

    public View controlsFrame;

    public View toolbarFrame;

    public WawCaptionsView captionsView;

    /** With a window set, the system bars hide and show together with the controls. */
    public boolean fullscreen;

    public Window window;

    private final TextureView textureView;
    private final Toolbar toolbar;
    private final ImageButton playButton;
    private final SeekBar seeker;
    private final TextView positionLabel;
    private final TextView durationLabel;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created by the first setSource and released on detach, so it is null before the first source
     * and after detach.
     */
    private MediaPlayer player;
    private Surface surface;
    /**
     * True from onPrepared until reset, onError or detach; the controls leave the player alone
     * while it is false.
     */
    private boolean prepared;
    private boolean autoPlay;
    private boolean hideControlsOnPlay;
    private boolean controlsLocked;
    private boolean controlsShown = true;
    private int videoWidth;
    private int videoHeight;
    /**
     * Used once by onPrepared and then cleared to 0, so it applies only to the next source.
     */
    private int initialPosition;
    private VideoPlayerCallback callback;

    /** Moves the seek bar and the captions along while playing. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while playing, so the loop ends on its own once playback
            // stops.
            if (player != null && prepared && player.isPlaying()) {
                showPosition(player.getCurrentPosition());
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * Kept as one instance so removeCallbacks can find and cancel a posted hide.
     */
    private final Runnable hideControlsRunnable = this::hideControls;

    public WawVideoPlayer(Context context) {
        this(context, null);
    }

    public WawVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WawVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below search this frame.
        inflate(context, R.layout.waw_video_player, this);
        textureView = findViewById(R.id.waw_texture);
        captionsView = findViewById(R.id.waw_captions);
        toolbarFrame = findViewById(R.id.waw_toolbar_frame);
        controlsFrame = findViewById(R.id.waw_controls_frame);
        toolbar = findViewById(R.id.toolbar);
        playButton = findViewById(R.id.waw_play);
        seeker = findViewById(R.id.waw_seeker);
        positionLabel = findViewById(R.id.waw_position);
        durationLabel = findViewById(R.id.waw_duration);

        textureView.setSurfaceTextureListener(this);
        // Both start and pause return early when the player can't act, so a tap before preparation
        // does nothing.
        playButton.setOnClickListener(v -> {
            if (player != null && prepared && player.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the changes made by showPosition, which would otherwise seek the
                // player to where it already is on every tick.
                if (fromUser && prepared) {
                    player.seekTo(progress);
                    showPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the controls up while the thumb is dragged; onStopTrackingTouch arms the
                // timer again.
                handler.removeCallbacks(hideControlsRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                scheduleHide();
            }
        });
        setOnClickListener(v -> toggleControls());
    }

    /**
     * Reuses one player across sources; a player that already holds a source needs reset first,
     * since MediaPlayer accepts setDataSource only when idle.
     */
    public void setSource(Uri source) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnVideoSizeChangedListener(this);
        }
        // Cleared before the new source is prepared, so the controls and the tick ignore the
        // player until onPrepared.
        prepared = false;
        if (callback != null) {
            callback.onPreparing(this);
        }
        try {
            player.setDataSource(getContext(), source);
            // Set again for every source: a reset player may have let go of it.
            if (surface != null) {
                player.setSurface(surface);
            }
            // The outcome arrives later through onPrepared or onError.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // A source that can't be set is reported here and prepared stays false.
            if (callback != null) {
                callback.onError(this, e);
            }
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** Stops playback and forgets the source and its captions, ready for setSource. */
    public void reset() {
        // Stops the position loop before the player is reset.
        handler.removeCallbacks(tick);
        if (player != null) {
            player.reset();
        }
        prepared = false;
        videoWidth = 0;
        videoHeight = 0;
        captionsView.captions = null;
        // A max of 0 leaves the bar empty until the next onPrepared sets the duration.
        seeker.setMax(0);
        seeker.setSecondaryProgress(0);
        durationLabel.setText(format(0));
        showPosition(0);
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void start() {
        // Returns early before preparation, after release or while already playing, so repeated
        // calls don't fire the callbacks again.
        if (player == null || !prepared || player.isPlaying()) {
            return;
        }
        player.start();
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        if (callback != null) {
            callback.onStarted(this);
            callback.onPlayStateChanged(this, true);
        }
        // Removing before posting keeps a single tick loop even if start runs twice.
        handler.removeCallbacks(tick);
        handler.post(tick);
        // Comes after player.start, since scheduleHide arms the timer only while playing.
        scheduleHide();
    }

    public void pause() {
        if (player == null || !prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        // Both the position loop and any pending hide stop, so the controls stay up while paused.
        handler.removeCallbacks(tick);
        handler.removeCallbacks(hideControlsRunnable);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        if (callback != null) {
            callback.onPaused(this);
            callback.onPlayStateChanged(this, false);
        }
    }

    public int getCurrentPosition() {
        // 0 while no source is prepared.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /** Where the next prepared source starts, in ms. */
    public void setInitialPosition(int positionMs) {
        initialPosition = positionMs;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setHideControlsOnPlay(boolean hideControlsOnPlay) {
        this.hideControlsOnPlay = hideControlsOnPlay;
    }

    public void setCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    public void setCaptionLoadListener(WawCaptionsView.CaptionsLoadListener listener) {
        captionsView.captionsLoadListener = listener;
    }

    /** Hides the bottom controls; until unlocked a tap only shows or hides the toolbar frame. */
    public void lockControls() {
        controlsLocked = true;
        // Stays true because the toolbar frame is still up; the captions drop to the bottom since
        // the controls frame no longer covers them.
        controlsShown = true;
        controlsFrame.animate().cancel();
        controlsFrame.setVisibility(View.INVISIBLE);
        captionsView.animate().translationY(0f).start();
        scheduleHide();
    }

    public void unlockControls() {
        controlsLocked = false;
        controlsShown = true;
        scheduleHide();
    }

    public void showControls() {
        controlsShown = true;
        fadeIn(toolbarFrame);
        fadeIn(controlsFrame);
        // Lifts the captions by the controls frame's height so they are not covered; before the
        // first layout the height is 0 and they stay put.
        captionsView.animate().translationY(-controlsFrame.getHeight()).start();
        if (fullscreen && window != null) {
            // Layout flags only: content stays laid out behind the bars while they show, so it
            // does not jump when they hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        scheduleHide();
    }

    private void hideControls() {
        controlsShown = false;
        fadeOut(toolbarFrame);
        fadeOut(controlsFrame);
        captionsView.animate().translationY(0f).start();
        if (fullscreen && window != null) {
            // Adds the hide flags; with IMMERSIVE_STICKY a swipe shows the bars briefly without
            // clearing these flags.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void toggleControls() {
        // Three cases: shown hides both frames; hidden and locked brings back only the toolbar
        // frame; otherwise both frames return.
        if (controlsShown) {
            // Cancels an armed timer so it does not run a second hide.
            handler.removeCallbacks(hideControlsRunnable);
            hideControls();
        } else if (controlsLocked) {
            controlsShown = true;
            fadeIn(toolbarFrame);
            scheduleHide();
        } else {
            showControls();
        }
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideControlsRunnable);
        // Armed only while playing and when hide-on-play was set; otherwise the controls stay
        // until tapped.
        if (hideControlsOnPlay && player != null && prepared && player.isPlaying()) {
            handler.postDelayed(hideControlsRunnable, HIDE_DELAY_MS);
        }
    }

    private static void fadeIn(View view) {
        // Cancelling and clearing the listener stop a running fade-out, whose end listener would
        // set the view INVISIBLE after it was shown again.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setListener(null).start();
    }

    private static void fadeOut(final View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE, so the frame keeps its size and showControls can
                // still read the controls frame's height.
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    private void showPosition(int positionMs) {
        seeker.setProgress(positionMs);
        positionLabel.setText(format(positionMs));
        captionsView.showCaptionAt(positionMs);
    }

    private static String format(int ms) {
        // Truncates to whole seconds: 3725000 ms is 3725 s, giving "1:02:05"; 65400 ms gives
        // "1:05". Locale.US keeps ASCII digits on any device locale.
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Scales the picture to fit the view, keeping the video's aspect ratio. */
    private void fitVideo(int viewWidth, int viewHeight) {
        // Nothing to fit until both the video size and the view size are known; the later of the
        // two events calls this again.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The TextureView stretches the frame to fill the view, so the matrix shrinks it back: a
        // 1920x1080 video in a 1080x1920 view gives scale min(0.5625, 1.778) = 0.5625, so x scale
        // 1.0 and y scale 607.5/1920 ≈ 0.316 around the centre, a letterboxed picture.
        float scale = Math.min((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        textureView.setTransform(matrix);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        int duration = mp.getDuration();
        seeker.setMax(duration);
        durationLabel.setText(format(duration));
        // Only a positive start is sought; showPosition still runs with 0 to reset the labels and
        // captions.
        if (initialPosition > 0) {
            mp.seekTo(initialPosition);
        }
        showPosition(initialPosition);
        initialPosition = 0;
        if (callback != null) {
            callback.onPrepared(this);
        }
        // The callback hears prepared before any auto-start, so onStarted follows onPrepared.
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(tick);
        // Snaps the bar and label to the duration, as the last tick may have stopped short of the
        // end.
        showPosition(seeker.getMax());
        playButton.setImageResource(android.R.drawable.ic_media_play);
        // With the lock on, the bottom controls stay hidden after the end.
        if (!controlsLocked) {
            showControls();
        }
        if (callback != null) {
            callback.onPlayStateChanged(this, false);
            callback.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(tick);
        // Clears prepared so start, pause and the seek bar leave the player alone until a new
        // source is prepared.
        prepared = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
        if (callback != null) {
            callback.onError(this, new Exception("MediaPlayer error " + what + " (" + extra + ")"));
        }
        // Handled: no completion follows an error.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Scales the percent to the duration: a 200000 ms video 40% buffered puts the secondary
        // progress at 80000.
        seeker.setSecondaryProgress(seeker.getMax() * percent / 100);
        if (callback != null) {
            callback.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Refits with the current view size now that the video size is known.
        fitVideo(textureView.getWidth(), textureView.getHeight());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface may appear before or after setSource; whichever comes second connects them.
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
        fitVideo(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        fitVideo(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            // Detaches the player before the surface is released.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token drops every pending tick and hide on this handler, so none runs against a
        // released player.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            // Dropped after release, so a later setSource creates a new player.
            player = null;
            prepared = false;
        }
    }
}
