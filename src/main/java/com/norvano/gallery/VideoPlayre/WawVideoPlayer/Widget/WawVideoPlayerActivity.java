/*
 * Full-screen video player screen that plays one local file and steps through an optional playlist
 * passed in the launching intent. onCreate resolves the starting path, records it under the
 * "recent" preference, finds its playlist position and wires the next, previous, lock and
 * orientation buttons that all share currentIndex, locked and isLandscape. Every track change
 * takes the same route: store "recent", reset the player, set the new source, retitle the toolbar.
 * Handler-posted runnables keep the system bars hidden, and a popup menu opens a file picker that
 * loads an .srt file into the player's captions view.
 */
package com.norvano.gallery.VideoPlayre.WawVideoPlayer.Widget;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import app.ui.itemclick.video.player.callback.SubtitleLoadListener;
import app.ui.itemclick.video.player.callback.VideoPlayerCallback;

import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import com.norvano.gallery.R;
import com.norvano.gallery.VideoPlayre.WawVideoPlayer.WawSubtitle.WawCaptionsView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.TreeMap;

public class WawVideoPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public WawVideoPlayer videoPlayer;

    @Override
    @SuppressLint({"WrongConstant", "ResourceType"})
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);

        Bundle b = getIntent().getExtras();
        String video_path = b.getString("path");
        // A recreated activity goes on with the playlist entry it showed (its saved index).
        if (savedInstanceState != null && b.getStringArrayList("list") != null) {
            video_path = b.getStringArrayList("list").get(savedInstanceState.getInt("index"));
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putString("recent", video_path).commit();

        playlist = b.getParcelableArrayList("list") != null ? b.getParcelableArrayList("list") : new ArrayList();

        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(this);

        // The title is everything after the last slash, e.g. "/sdcard/Movies/a.mp4" gives "a.mp4";
        // a path with no slash gives -1 + 1 = 0 and so keeps the whole string.
        fileName = video_path.substring(video_path.lastIndexOf("/") + 1);

        SparseArray arrayOfSubtitles = new SparseArray();

        videoPlayer = findViewById(R.id.bvp);
        // The restored position is handed over before setSource so that the newly set source can
        // start from it.
        if (savedInstanceState != null) videoPlayer.setInitialPosition(savedInstanceState.getInt("starttime"));
        videoPlayer.setSource(Uri.fromFile(new File(video_path)));
        videoPlayer.getToolbar().setTitle(fileName);

        // Matching entries are searched by equals; with duplicates the last match wins, and a path
        // not in the list leaves currentIndex at 0.
        int len = playlist.size();
        for (int i = 0; i < len; i++) {
            if (playlist.get(i).equals(video_path)) {
                currentIndex = i;
            }
        }
        nextButton = videoPlayer.controlsFrame.findViewById(R.id.imageButton3);
        // The guard is against size() - 1, so an empty playlist gives 0 < -1 and the button does
        // nothing; at the last entry it is likewise a no-op.
        nextButton.setOnClickListener(v -> {
            if (currentIndex < playlist.size() - 1) {
                currentIndex++;
                String currentPath = playlist.get(currentIndex).toString();
                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
                prefs1.edit().putString("recent", currentPath).commit();
                videoPlayer.reset();
                videoPlayer.setSource(Uri.fromFile(new File(currentPath)));
                videoPlayer.getToolbar().setTitle(playlist.get(currentIndex).toString().substring(playlist.get(currentIndex).toString().lastIndexOf("/") + 1));
            }
        });
        lockButton = videoPlayer.controlsFrame.findViewById(R.id.imageButton4);
        // controlToolbar, lockToolbar and orientationButton are only assigned further down, which
        // works because this listener cannot run until onCreate has returned.
        lockButton.setOnClickListener(v -> {
            // Locking swaps the control toolbar for the lock toolbar, turns the orientation button
            // into a lock icon and fades the toolbar frame in from alpha 0 so that icon stays
            // reachable while the player's controls are locked.
            if (!locked) {
                controlToolbar.setVisibility(View.INVISIBLE);
                lockToolbar.setVisibility(View.VISIBLE);
                locked = true;
                orientationButton.setImageResource(android.R.drawable.ic_lock_lock);
                WawVideoPlayer player = videoPlayer;
                player.toolbarFrame.animate().cancel();
                player.toolbarFrame.setAlpha(0.0f);
                player.toolbarFrame.setVisibility(View.VISIBLE);
                player.toolbarFrame.animate().alpha(1.0f).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
                videoPlayer.lockControls();
            } else {
                controlToolbar.setVisibility(View.VISIBLE);
                lockToolbar.setVisibility(View.INVISIBLE);
                locked = false;
                orientationButton.setImageResource(android.R.drawable.ic_menu_always_landscape_portrait);
                videoPlayer.showControls();
            }
        });
        previousButton = videoPlayer.controlsFrame.findViewById(R.id.imageButton2);
        previousButton.setOnClickListener(v -> {
            if (currentIndex > 0) {
                currentIndex--;
                String currentPath = playlist.get(currentIndex).toString();
                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
                prefs1.edit().putString("recent", currentPath).commit();
                videoPlayer.reset();
                videoPlayer.setSource(Uri.fromFile(new File(currentPath)));
                videoPlayer.getToolbar().setTitle(playlist.get(currentIndex).toString().substring(playlist.get(currentIndex).toString().lastIndexOf("/") + 1));
            }
        });
        orientationButton = videoPlayer.toolbarFrame.findViewById(R.id.fgh);
        // The same button has two roles: while locked it acts as the unlock control, otherwise it
        // flips orientation.
        orientationButton.setOnClickListener(v -> {
            // Unlocking mirrors the lock branch of lockButton but fades the controls frame back
            // in, also resetting its vertical offset to 0, before the player unlocks its controls.
            if (locked) {
                WawVideoPlayerActivity.this.controlToolbar.setVisibility(View.VISIBLE);
                WawVideoPlayerActivity.this.lockToolbar.setVisibility(View.INVISIBLE);
                WawVideoPlayerActivity.this.locked = false;
                orientationButton.setImageResource(android.R.drawable.ic_menu_always_landscape_portrait);
                WawVideoPlayer wawVideoPlayer = videoPlayer;
                wawVideoPlayer.controlsFrame.animate().cancel();
                wawVideoPlayer.controlsFrame.setAlpha(0.0f);
                wawVideoPlayer.controlsFrame.setVisibility(View.VISIBLE);
                wawVideoPlayer.controlsFrame.animate().alpha(1.0f).translationY(0.0f).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
                videoPlayer.unlockControls();
            } else if (isLandscape) {
                WawVideoPlayerActivity.this.setRequestedOrientation(1);
                isLandscape = false;
            } else {
                WawVideoPlayerActivity.this.setRequestedOrientation(0);
                isLandscape = true;
            }
        });

        videoPlayer.setHideControlsOnPlay(true);
        videoPlayer.setAutoPlay(true);
        WawVideoPlayer fullscreenPlayer = videoPlayer;
        Window window = getWindow();
        // Marking the player full-screen and giving it the activity window lets the player itself
        // change window state.
        fullscreenPlayer.fullscreen = true;
        fullscreenPlayer.window = window;

        videoPlayer.setCallback(new VideoPlayerCallback() {

            @Override
            public void onCompletion(WawVideoPlayer bvp) {
                int repeatopt;
                repeatopt = replayCount;
                // The first completion is only counted; later ones move on through the playlist.
                if (repeatopt < 1) {
                    replayCount = repeatopt + 1;
                    return;
                }

                // At the end of the playlist, or with no playlist at all, the screen closes.
                // replayCount is never reset, so once one completion has been counted every later
                // one advances, e.g. 0 → 1 on the first end, then an advance on the second.
                if (currentIndex < playlist.size() - 1) {
                    currentIndex++;
                    String video_path = playlist.get(currentIndex).toString();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WawVideoPlayerActivity.this);
                    prefs.edit().putString("recent", video_path).commit();
                    videoPlayer.reset();
                    videoPlayer.setSource(Uri.fromFile(new File(video_path)));
                    videoPlayer.getToolbar().setTitle(video_path.substring(video_path.lastIndexOf("/") + 1));
                } else {
                    finish();
                }
            }

            @Override
            public void onError(WawVideoPlayer bvp, Exception e) {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onPlayStateChanged(WawVideoPlayer bvp, boolean playWhenReady) {
            }

            @Override
            public void onPreparing(WawVideoPlayer bvp) {
            }

            @Override
            public void onPrepared(WawVideoPlayer bvp) {
            }

            @Override
            public void onStarted(WawVideoPlayer bvp) {
                Log.i("yes", "Started");
            }

            @Override
            public void onPaused(WawVideoPlayer bvp) {
            }

        });

        // The sensor-driven orientation is only the start value; orientationButton later pins
        // portrait or landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        lockToolbar = (Toolbar) videoPlayer.toolbarFrame.findViewById(R.id.toolbar1);
        controlToolbar = (Toolbar) videoPlayer.toolbarFrame.findViewById(R.id.toolbar);

        videoPlayer.getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        videoPlayer.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The screen opens unlocked, so only the control toolbar is visible.
        lockToolbar.setVisibility(View.INVISIBLE);

        ImageButton more = (ImageButton) controlToolbar.findViewById(R.id.ivmore);
        more.setOnClickListener(view -> {
            showPopup(view);
            // The popup can bring back the system bars, so immersive mode is re-applied 300 ms
            // later.
            handler.postDelayed(immersiveRunnable, 300);
        });
    }

    public ImageButton previousButton;

    public ImageButton nextButton;

    public ImageButton lockButton;

    public ImageButton orientationButton;

    /**
     * Counts track completions, but only up to the first; see onCompletion.
     */
    public int replayCount = 0;

    /**
     * Position of the playing file in playlist, shared by the next, previous and completion
     * handlers and saved across recreation.
     */
    public int currentIndex = 0;

    /**
     * Raw list from the "list" extra, or empty; elements are turned into paths with toString().
     */
    public ArrayList playlist;

    public String fileName;

    public Toolbar controlToolbar;

    public Toolbar lockToolbar;

    /**
     * True while the lock toolbar replaces the control toolbar; read by both lockButton and
     * orientationButton.
     */
    public boolean locked = false;

    /**
     * Runs the delayed UI runnables on the thread that created the activity.
     */
    public final Handler handler = new Handler();

    /**
     * Sticky immersive flags hide the status and navigation bars, which reappear briefly on a
     * swipe and then hide again.
     */
    public final Runnable immersiveRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    public void showPopup(View paramView) {
        PopupMenu local = new PopupMenu(this, paramView);
        local.getMenuInflater().inflate(R.menu.setso, local.getMenu());
        local.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the settings entry is handled; any other item returns false so the menu
                // leaves it unconsumed.
                if (item.getItemId() != R.id.menu_main_setting) {
                    return false;
                }
                try {
                    // Playback is paused before the picker opens and is not resumed by this
                    // handler.
                    videoPlayer.pause();
                    DialogProperties properties = new DialogProperties();
                    properties.selection_mode = 0;
                    properties.selection_type = 0;
                    // Browsing is rooted at /mnt, which is also used as the error and start
                    // directory, and only .srt files are listed.
                    properties.root = new File("/mnt");
                    properties.error_dir = new File("/mnt");
                    properties.offset = new File("/mnt");

                    String[] extension = { ".srt" };

                    properties.extensions = extension;
                    FilePickerDialog dialog = new FilePickerDialog(WawVideoPlayerActivity.this, properties);
                    dialog.setTitle("Select a Subtitle");
                    dialog.setDialogSelectionListener(files -> {
                        if (files != null) {
                            // Only the first selected path is used.
                            String localSub = files[0];
                            // A fresh load listener is set on every pick, so any earlier one is
                            // replaced.
                            videoPlayer.setCaptionLoadListener(new SubtitleLoadListener(WawVideoPlayerActivity.this));
                            Uri uri = Uri.parse(localSub);
                            WawCaptionsView captionsView = videoPlayer.captionsView;
                            // The caption type is forced to SubRip to match the .srt filter above.
                            captionsView.captionsType = WawCaptionsView.CaptionsType.SUBRIP;
                            TreeMap<Long, WawCaptionsView.CaptionLine> captions;
                            if (uri == null) {
                                // With no URI the captions are cleared to an empty map.
                                captions = new TreeMap<>();
                            } else {
                                // Remote subtitles are fetched from their URL, local ones are read from the path.
                                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                                    try {
                                        captionsView.loadCaptionsFromUrl(new URL(uri.toString()));
                                        // Returning here keeps the captions field below from being
                                        // assigned, so a URL load does not write it through this
                                        // path.
                                        return;
                                    } catch (MalformedURLException | NullPointerException e) {
                                        WawCaptionsView.CaptionsLoadListener listener = captionsView.captionsLoadListener;
                                        if (listener != null) {
                                            // A bad URL is reported to the listener with the
                                            // subtitle string and 0 as the extra argument, and is
                                            // also logged.
                                            listener.onCaptionsLoadError(e, uri.toString(), 0);
                                        }
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                                // For local paths the subtitle is read in place and the result is
                                // assigned to the captions field.
                                captions = captionsView.readCaptions(uri.toString());
                            }
                            captionsView.captions = captions;
                        }
                    });
                    dialog.show();
                } catch (ActivityNotFoundException e) {
                    // A missing file handler is reported to the user instead of crashing the menu
                    // action.
                    Toast.makeText(WawVideoPlayerActivity.this,
                            "Please install a File Manager.",
                            Toast.LENGTH_LONG).show();
                }
                // Returning true marks the settings item as consumed even when the picker could
                // not open.
                return true;
            }
        });
        local.show();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Removing the pending callback first means repeated calls never queue more than one hide.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 100);
    }

    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };

    /**
     * Hides the platform action bar if present, lays content out behind the system bars, cancels
     * any pending re-show of the action bar, then switches to sticky immersive mode 300 ms later.
     */
    public void hideSystemUi() {
        ActionBar ab = getActionBar();
        if (ab != null) ab.hide();
        videoPlayer.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(immersiveRunnable, 300);
    }

    /**
     * Brings back the platform action bar; hideSystemUi removes any pending post of it.
     */
    public final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar ab = getActionBar();
            if (ab != null) ab.show();
        }
    };

    @Override
    public void onBackPressed() {
        // Back always closes the screen, whether or not controls are locked.
        finish();
    }

    @Override
    public void onPause() {
        // Pausing before super stops playback as soon as the screen leaves the foreground.
        videoPlayer.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts on every resume, including the first, and the system bars are hidden
        // again since they may have come back while away.
        videoPlayer.start();
        hideSystemUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        int c_position = videoPlayer.getCurrentPosition();
        // The current playback position is saved under "starttime", the playlist index under "index".
        outState.putInt("starttime", c_position);
        // onCreate reads these back: "index" to pick the playlist entry and "starttime" as the
        // initial position.
        outState.putInt("index", currentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * The surface callbacks are declared but do nothing; the activity does not register itself as
     * a surface callback here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Tracks the orientation last requested by orientationButton, not the device's current
     * orientation.
     */
    public boolean isLandscape = true;
}
