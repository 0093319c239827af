/*
 * Robolectric tests for the video player activity, run against Robolectric's shadow media player.
 * Before each test, every playlist path is registered as a ten-second video. startPlayer opens the
 * activity with a path and the full list, and play moves the main looper's clock so that playback
 * advances. The tests check playlist moves, the "recent" preference, restoring state after
 * recreation, lock and orientation, what happens on completion, and SubRip captions, both parsed
 * directly and loaded through the player's menu.
 */
package com.norvano.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.norvano.gallery.VideoPlayre.WawVideoPlayer.WawSubtitle.WawCaptionsView;
import com.norvano.gallery.VideoPlayre.WawVideoPlayer.Widget.WawVideoPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * The playlist. Toolbar titles are the file names, so PATHS[1] shows as "b.mp4".
     */
    private static final String[] PATHS = {"/sdcard/Movies/a.mp4", "/sdcard/Movies/b.mp4", "/sdcard/Movies/c.mp4"};
    /**
     * Tests run past a video's end with play(DURATION_MS + 100).
     */
    private static final int DURATION_MS = 10_000;

    /**
     * Two cues: 1000–4000 ms with two text lines, and 5500–7250 ms with extra settings after the
     * timing. A byte-order mark comes first and lines end in CRLF.
     */
    private static final String SRT = "\uFEFF1\r\n00:00:01,000 --> 00:00:04,000\r\nHello\r\nworld\r\n\r\n"
            + "2\r\n00:00:05,500 --> 00:00:07,250 X1:10 X2:20\r\nSecond\r\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registerMedia() {
        for (String path : PATHS) {
            // The data source is built from Uri.fromFile so it matches the source the player sets
            // for the same path. The 0 is the shadow's preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(path))),
                    new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        }
    }

    /**
     * setup() takes the activity through create, start and resume. Idling then runs the posted
     * work, such as preparing and starting the video.
     */
    private WawVideoPlayerActivity startPlayer(String path) {
        Intent intent = new Intent(app, WawVideoPlayerActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("list", new ArrayList<>(Arrays.asList(PATHS)));
        WawVideoPlayerActivity activity = Robolectric.buildActivity(WawVideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void play(long ms) {
        // The shadow player's position follows the looper clock, so this plays ms milliseconds of
        // video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String recent() {
        // Returns null if no path was ever stored.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("recent", null);
    }

    private static String title(WawVideoPlayerActivity activity) {
        return activity.videoPlayer.getToolbar().getTitle().toString();
    }

    // Plays the path, stores it as "recent", next / previous move through the playlist.
    @Test
    public void playsPathAndMovesThroughPlaylist() {
        WawVideoPlayerActivity activity = startPlayer(PATHS[1]);
        assertEquals(PATHS[1], recent());
        assertEquals("b.mp4", title(activity));
        play(1000);
        // ">=" is used because the position may already be past 1000 ms by the time it is read.
        assertTrue(activity.videoPlayer.getCurrentPosition() >= 1000);

        activity.nextButton.performClick();
        assertEquals("c.mp4", title(activity));
        assertEquals(PATHS[2], recent());
        // Clicking next on the last entry changes nothing.
        activity.nextButton.performClick(); // last entry: stays
        assertEquals("c.mp4", title(activity));

        activity.previousButton.performClick();
        activity.previousButton.performClick();
        // Two clicks reach the first entry, and the third changes nothing.
        activity.previousButton.performClick(); // first entry: stays
        assertEquals("a.mp4", title(activity));
        assertEquals(PATHS[0], recent());
        // Lets the newly chosen video prepare and start before the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        play(500);
        assertTrue(activity.videoPlayer.getCurrentPosition() >= 500);
    }

    // A recreated player (a configuration change it does not handle) goes on with the video
    // it showed, from where it was.
    @Test
    public void recreationKeepsVideoAndPosition() {
        Intent intent = new Intent(app, WawVideoPlayerActivity.class);
        intent.putExtra("path", PATHS[0]);
        intent.putExtra("list", new ArrayList<>(Arrays.asList(PATHS)));
        // The controller is kept so the activity can be recreated later.
        ActivityController<WawVideoPlayerActivity> controller = Robolectric.buildActivity(WawVideoPlayerActivity.class, intent).setup();
        controller.get().nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        play(3000);

        // The intent still names PATHS[0], so "b.mp4" and index 1 can only come from the saved
        // state.
        WawVideoPlayerActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b.mp4", title(activity));
        assertEquals(PATHS[1], recent());
        assertEquals(1, activity.currentIndex);
        assertTrue(activity.videoPlayer.getCurrentPosition() >= 3000);
    }

    // Lock swaps the toolbars and hides the controls; the orientation button unlocks, then
    // toggles portrait / landscape.
    @Test
    public void lockUnlockAndOrientation() {
        WawVideoPlayerActivity activity = startPlayer(PATHS[0]);
        // With no lock set, the activity follows the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
        assertEquals(View.INVISIBLE, activity.lockToolbar.getVisibility());

        activity.lockButton.performClick();
        assertEquals(View.INVISIBLE, activity.controlToolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.lockToolbar.getVisibility());
        assertEquals(View.INVISIBLE, activity.videoPlayer.controlsFrame.getVisibility());
        assertEquals(View.VISIBLE, activity.videoPlayer.toolbarFrame.getVisibility());

        // While locked, the first click only unlocks and leaves the orientation as it was.
        activity.orientationButton.performClick();
        assertEquals(View.VISIBLE, activity.controlToolbar.getVisibility());
        assertEquals(View.INVISIBLE, activity.lockToolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.videoPlayer.controlsFrame.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());

        // Once unlocked, each click switches between portrait and landscape, starting with
        // portrait.
        activity.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    // The first completion is swallowed, later ones move on, the last one finishes.
    @Test
    public void completionMovesOnAfterTheFirstAndFinishesAfterLast() {
        WawVideoPlayerActivity activity = startPlayer(PATHS[1]);
        // This first completion is swallowed: the title stays on b and the activity stays open.
        play(DURATION_MS + 100);
        assertEquals("b.mp4", title(activity));
        assertFalse(activity.isFinishing());

        // The play button starts the video again after it ends.
        activity.videoPlayer.findViewById(R.id.waw_play).performClick(); // replay
        play(DURATION_MS + 100);
        assertEquals("c.mp4", title(activity));
        assertEquals(PATHS[2], recent());

        // c is the last entry, so its completion finishes the activity.
        play(DURATION_MS + 100);
        assertTrue(activity.isFinishing());
    }

    // SubRip parsing: BOM, CRLF, multi-line text, timing with trailing settings; a bad file
    // is reported with its line; a URL loads in the background.
    @Test
    public void parsesSubRip() throws Exception {
        File good = tmp.newFile("a.srt");
        Files.write(good.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        File bad = tmp.newFile("bad.srt");
        Files.write(bad.toPath(), "1\n00:00:01,000 -> 00:00:02,000\nx\n".getBytes(StandardCharsets.UTF_8));
        WawCaptionsView view = new WawCaptionsView(app);
        int[] errorLine = {-1};
        // Records the line the parser reports.
        view.captionsLoadListener = (e, source, line) -> errorLine[0] = line;

        // Keys are cue start times in ms, kept in order by the TreeMap.
        TreeMap<Long, WawCaptionsView.CaptionLine> captions = view.readCaptions(good.getPath());
        assertEquals(Arrays.asList(1000L, 5500L), new ArrayList<>(captions.keySet()));
        assertEquals(4000L, captions.get(1000L).end);
        assertEquals("Hello\nworld", captions.get(1000L).text);
        assertEquals(7250L, captions.get(5500L).end);
        assertEquals("Second", captions.get(5500L).text);

        // A bad file gives an empty map rather than partial captions.
        assertTrue(view.readCaptions(bad.getPath()).isEmpty());
        assertEquals(2, errorLine[0]);

        // Loading runs off the main thread.
        view.loadCaptionsFromUrl(good.toURI().toURL());
        // Waits up to 500 × 10 ms = 5 s, idling the main looper each time so the posted result can
        // set captions.
        for (int i = 0; i < 500 && view.captions == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.captions);
        assertEquals(2, view.captions.size());
    }

    // Player menu -> file picker -> captions shown in time with the video; a broken file
    // gives a toast.
    @Test
    public void subtitlesFromMenuShowInTime() throws Exception {
        File good = tmp.newFile("movie.srt");
        Files.write(good.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        File bad = tmp.newFile("broken.srt");
        Files.write(bad.toPath(), "1\nnot a timing line\n".getBytes(StandardCharsets.UTF_8));
        // Without this grant the file picker would not open.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WawVideoPlayerActivity activity = startPlayer(PATHS[0]);

        pickSubtitle(activity, bad.getPath());
        // A bad file gives a toast naming its failing line.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("line 2"));

        pickSubtitle(activity, good.getPath());
        assertEquals(2, activity.videoPlayer.captionsView.captions.size());
        // The picker paused playback, so play has to be clicked again.
        activity.videoPlayer.findViewById(R.id.waw_play).performClick(); // the picker paused playback
        int at = activity.videoPlayer.getCurrentPosition();
        // Moves to 1500 ms, inside the first cue (1000–4000), whatever position the pause left.
        play(1500 - at);
        assertEquals("Hello\nworld", activity.videoPlayer.captionsView.getText().toString());
        // At 4500 ms, between the cues, so no caption shows.
        play(3000);
        assertEquals("", activity.videoPlayer.captionsView.getText().toString());
        // At 6000 ms, inside the second cue (5500–7250).
        play(1500);
        assertEquals("Second", activity.videoPlayer.captionsView.getText().toString());
    }

    /** Opens the player's menu, taps "Load subtitles" and hands the path to the picker's listener. */
    private static void pickSubtitle(WawVideoPlayerActivity activity, String path) throws Exception {
        // The "more" button opens a popup menu whose first item loads subtitles.
        activity.controlToolbar.findViewById(R.id.ivmore).performClick();
        ListView menuList = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menuList.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The picker keeps its selection listener in a private field. Calling it directly stands
        // for choosing a file without going through the picker's folder views.
        Field callbacks = FilePickerDialog.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((DialogSelectionListener) callbacks.get(picker)).onSelectedFilePaths(new String[] {path});
        // Closes the picker so the next pickSubtitle call finds a new dialog.
        picker.dismiss();
    }
}
