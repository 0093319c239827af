/*
 * Drives the status saver screens under Robolectric against files written into emulated external
 * storage. setUp seeds a statuses folder and a saved folder with files of chosen ages and types.
 * Each test starts StatusSaverActivity, switches tabs by clicking, and lays out the RecyclerView
 * to reach rows. It then checks adapter contents, files on disk, toasts and started intents.
 * AsyncTasks run inline on the calling thread unless a test swaps in its own queue, and their
 * results come back through the paused main looper, so idle() follows each click before anything
 * is checked.
 */
package com.norvano.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.SavedModel;
import app.model.StatusModel;
import app.status.adapter.SavedStatusAdapter;
import app.status.adapter.StatusAdapter;
import app.status.detail.DownloadsStatusFragment;
import app.status.detail.StatusDetailFragment;
import app.status.detail.WhatsAppStatusFragment;

import com.norvano.gallery.StatusSever.GalleryDetailsActivity;
import com.norvano.gallery.StatusSever.GallerysssSavedDetailsActivity;
import com.norvano.gallery.actiivty.StatusSaverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The status saver, run through the app's own screens on files in external storage. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * One hour in milliseconds; setUp ages each seeded file by multiples or fractions of it from a
     * single timestamp.
     */
    private static final long HOUR = 3600_000L;
    /**
     * Folder the status tab lists; setUp fills it with images, a video and files the tab is
     * expected to skip.
     */
    private File statuses;
    /**
     * Folder the saved tab lists and downloads are copied into; a name present here is left out of
     * the status tab, as saved.jpg shows.
     */
    private File saved;

    @Before
    public void setUp() throws IOException, ReflectiveOperationException {
        LaunchTest.forgetFileProviderRoots();
        // AsyncTasks now run inline on the calling thread, so a load started by a click has done
        // its background step when the click returns; its result still arrives through the main
        // looper and needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A static field keeps its value between tests, so it is put back to false before each
        // one.
        app.statusutil.StatusUtils.sharing = false;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Registers media info for the button_tap raw resource URI, 100 ms long with no
        // preparation delay, so the shadow MediaPlayer has data for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.button_tap),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // The status tab is checked against WhatsApp/Media/.Statuses and the saved tab against
        // Pictures/Status Downloader, both under the emulated external storage root.
        File root = Environment.getExternalStorageDirectory();
        statuses = new File(root, "WhatsApp/Media/.Statuses");
        saved = new File(root, "Pictures/Status Downloader");
        statuses.mkdirs();
        saved.mkdirs();
        // All ages come from this one moment, so the order is fixed: saved.jpg and notes.txt are
        // 30 minutes old, a.jpg 1 h, b.mp4 2 h, c.jpg 3 h and old.jpg 25 h. Newest first, that
        // gives the expected a, b, c.
        long now = System.currentTimeMillis();
        file(statuses, "c.jpg", now - 3 * HOUR);
        file(statuses, "a.jpg", now - HOUR);
        file(statuses, "b.mp4", now - 2 * HOUR);
        file(statuses, "old.jpg", now - 25 * HOUR);    // older than 24 h
        file(statuses, "saved.jpg", now - HOUR / 2);  // already saved
        file(statuses, "notes.txt", now - HOUR / 2);  // neither image nor video
        // The saved folder's own newest-first order is saved.jpg (30 min), then older.mp4 (5 h).
        file(saved, "saved.jpg", now - HOUR / 2);
        file(saved, "older.mp4", now - 5 * HOUR);
    }

    /**
     * Writes the file name as its content, so no file is empty. The modification time is set only
     * after the stream closes, because writing afterwards would reset it.
     */
    private static void file(File dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        f.setLastModified(modified);
    }

    /**
     * Runs every task already due on the paused main looper; delayed tasks stay queued until the
     * clock is advanced with idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible; idling afterwards lets
     * the first tab's posted list load reach its adapter.
     */
    private static StatusSaverActivity saverActivity() {
        StatusSaverActivity activity = Robolectric.buildActivity(StatusSaverActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Both tabs are placed in the same container, so whichever fragment sits there is the tab on
     * screen.
     */
    private static Fragment tab(StatusSaverActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contrainer);
    }

    /** Lays the list out so rows exist, then returns the row at pos. */
    private static View row(RecyclerView list, int pos) {
        // A fixed, exact 1080 by 4000 size makes the list bind enough rows for the positions the
        // tests use. findViewHolderForAdapterPosition returns null for an unbound row, and reading
        // itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Pops the oldest intent recorded by the shadow application, or null when none is left; tests
     * call it once beforehand to drop intents from earlier steps.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Turns each model into "name:type", for example a StatusModel for a.jpg into "a.jpg:1".
     * Anything that is not a StatusModel is cast to SavedModel. In these tests jpg files carry
     * type 1 and mp4 files type 2.
     */
    private static List<String> names(List<?> models) {
        List<String> names = new ArrayList<>();
        for (Object m : models) {
            names.add(m instanceof StatusModel ? ((StatusModel) m).fileName + ":" + ((StatusModel) m).fileType
                    : ((SavedModel) m).fileName + ":" + ((SavedModel) m).fileType);
        }
        return names;
    }

    /**
     * The status tab comes up first. The tab buttons swap fragments inside one container, and each
     * tab's "status_a" argument is checked: 5 for the status tab, 6 for the saved tab.
     */
    @Test
    public void statusTabThenSavedTabInOneContainer() {
        StatusSaverActivity activity = saverActivity();
        assertTrue(tab(activity) instanceof WhatsAppStatusFragment);
        assertEquals(5, tab(activity).getArguments().getInt("status_a"));

        activity.findViewById(R.id.rl_saved).performClick();
        idle();
        assertTrue(tab(activity) instanceof DownloadsStatusFragment);
        assertEquals(6, tab(activity).getArguments().getInt("status_a"));

        activity.findViewById(R.id.rl_status).performClick();
        idle();
        assertTrue(tab(activity) instanceof WhatsAppStatusFragment);
    }

    @Test
    public void statusListIsRecentUnsavedMediaNewestFirst_openWhatsAppWhenMissing() throws Exception {
        WhatsAppStatusFragment fragment = (WhatsAppStatusFragment) tab(saverActivity());
        // old.jpg (25 h), saved.jpg (already in Status Downloader) and notes.txt are left out
        assertEquals(Arrays.asList("a.jpg:1", "b.mp4:2", "c.jpg:1"), names(fragment.adapter.items));

        // pull to refresh picks up a new status
        file(statuses, "new.mp4", System.currentTimeMillis());
        // new.mp4 is stamped with the current time, so after the reload it heads the list.
        pull(fragment.swipeRefreshLayout);
        idle();
        assertEquals(Arrays.asList("new.mp4:2", "a.jpg:1", "b.mp4:2", "c.jpg:1"), names(fragment.adapter.items));
        // The refresh indicator has to be off once the reload has been applied.
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());

        // Robolectric's package manager has no WhatsApp installed, so the open button shows the
        // install toast.
        fragment.getView().findViewById(R.id.txtBtnOpenWhatsApp).performClick();
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
    }

    /**
     * SwipeRefreshLayout has no public call that fires its refresh listener, so the private
     * mListener field is read and onRefresh is invoked, as a user's pull would do.
     */
    private static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void reloadedListsReachTheAdaptersOnlyOnTheMainThread() throws Exception {
        StatusSaverActivity activity = saverActivity();
        WhatsAppStatusFragment statusTab = (WhatsAppStatusFragment) tab(activity);
        // Background work is now queued here instead of run inline, so the test decides when each
        // reload's background step happens.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        pull(statusTab.swipeRefreshLayout);
        file(statuses, "late.jpg", System.currentTimeMillis());  // arrives while the reload runs
        // Running the queued step alone leaves the adapter unchanged; the new list reaches it only
        // when the main looper delivers the result at idle().
        background.remove(0).run();
        assertEquals(Arrays.asList("a.jpg:1", "b.mp4:2", "c.jpg:1"), names(statusTab.adapter.items));
        idle();
        assertEquals(Arrays.asList("late.jpg:1", "a.jpg:1", "b.mp4:2", "c.jpg:1"), names(statusTab.adapter.items));

        // Opening the saved tab queues its own reload behind the same executor. Its adapter stays
        // empty until that step runs and the main looper is idled.
        activity.findViewById(R.id.rl_saved).performClick();
        idle();
        DownloadsStatusFragment savedTab = (DownloadsStatusFragment) tab(activity);
        assertEquals(0, savedTab.adapter.items.size());  // cleared on resume; the reload is pending
        background.remove(0).run();
        assertEquals(0, savedTab.adapter.items.size());
        idle();
        assertEquals(Arrays.asList("saved.jpg:1", "older.mp4:2"), names(savedTab.adapter.items));
    }

    @Test
    public void tabsOpenWhenTheDownloadFolderCannotBeMade() throws IOException {
        // Removes the download folder and Pictures, then puts a plain file named Pictures in their
        // place, so Pictures/Status Downloader cannot be created.
        for (File f : saved.listFiles()) {
            f.delete();
        }
        saved.delete();
        saved.getParentFile().delete();
        file(Environment.getExternalStorageDirectory(), "Pictures", System.currentTimeMillis());

        // With no saved folder to compare against, saved.jpg is no longer left out of the status
        // list, and the saved tab opens with no rows.
        StatusSaverActivity activity = saverActivity();
        assertEquals(Arrays.asList("saved.jpg:1", "a.jpg:1", "b.mp4:2", "c.jpg:1"),
                names(((WhatsAppStatusFragment) tab(activity)).adapter.items));
        activity.findViewById(R.id.rl_saved).performClick();
        idle();
        assertEquals(0, ((DownloadsStatusFragment) tab(activity)).adapter.items.size());
    }

    @Test
    public void downloadCopiesRemovesRowAndShowsEmptyViewAtTheEnd() {
        WhatsAppStatusFragment fragment = (WhatsAppStatusFragment) tab(saverActivity());
        RecyclerView list = fragment.recyclerView;

        // Row 0 is a.jpg, the newest status. Downloading it copies the file, removes the row, and
        // keeps the empty view hidden while rows remain.
        row(list, 0).findViewById(R.id.imgDownloadShare).performClick();
        idle();
        assertTrue(new File(saved, "a.jpg").exists());
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("b.mp4:2", "c.jpg:1"), names(fragment.adapter.items));
        assertEquals(View.GONE, fragment.emptyView.getVisibility());

        // Each download removes the row it came from, so the loop ends; after the last one, c.jpg,
        // the empty view shows.
        while (list.getAdapter().getItemCount() > 0) {
            row(list, 0).findViewById(R.id.imgDownloadShare).performClick();
            idle();
        }
        assertTrue(new File(saved, "c.jpg").exists());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }

    @Test
    public void deleteRemovesFileAndRow() {
        WhatsAppStatusFragment fragment = (WhatsAppStatusFragment) tab(saverActivity());

        // Position 1 is b.mp4 in the newest-first list; deleting removes the file from the
        // statuses folder as well as the row.
        row(fragment.recyclerView, 1).findViewById(R.id.imgDeleteSavedStatus).performClick();
        idle();
        assertFalse(new File(statuses, "b.mp4").exists());
        assertEquals("Status deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("a.jpg:1", "c.jpg:1"), names(fragment.adapter.items));
    }

    @Test
    public void shareGoesToWhatsAppAndASecondTapWithinASecondDoesNothing() {
        StatusSaverActivity activity = saverActivity();
        activity.findViewById(R.id.rl_saved).performClick();
        idle();
        RecyclerView list = ((DownloadsStatusFragment) tab(activity)).recyclerView;
        // Drains intents started so far, so the next pop is the share.
        nextStarted();

        // In the saved tab, row 0 is saved.jpg and row 1 is older.mp4.
        View videoRow = row(list, 1);
        videoRow.findViewById(R.id.imgShareSavedWhatsApp).performClick();
        // The share is an ACTION_SEND aimed at the com.whatsapp package and typed by media kind.
        // It carries a content URI for the file with read permission granted.
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("older.mp4"));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A second tap straight away starts nothing.
        videoRow.findViewById(R.id.imgShareSavedWhatsApp).performClick();
        assertNull(nextStarted());

        // Advancing the main looper clock by one second lets the next share go through, this time
        // for an image.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        row(list, 0).findViewById(R.id.imgShareSavedWhatsApp).performClick();
        assertEquals("image/*", nextStarted().getType());
    }

    @Test
    public void detailFromRowTapPagesAndSaves() {
        WhatsAppStatusFragment fragment = (WhatsAppStatusFragment) tab(saverActivity());
        nextStarted();
        // Tapping row 1, b.mp4, starts the detail screen; the screen is built from that exact
        // intent, so it opens on the same position.
        row(fragment.recyclerView, 1).performClick();
        Intent open = nextStarted();
        assertEquals(GalleryDetailsActivity.class.getName(), open.getComponent().getClassName());

        GalleryDetailsActivity detail = Robolectric.buildActivity(GalleryDetailsActivity.class, open).setup().get();
        idle();
        assertEquals(1, detail.viewPager.getCurrentItem());
        // the opening video page plays once prepared; paging away pauses it
        VideoView video = page(detail).videoView;
        assertTrue(shadowOf(video).getVideoURIString().endsWith("b.mp4"));
        // The prepared listener is invoked directly to simulate the video becoming ready; playback
        // is expected to start then.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());

        // page() is looked up afresh for the current item each time, since each page has its own
        // fragment and buttons.
        page(detail).nextButton.performClick();
        idle();
        assertEquals(2, detail.viewPager.getCurrentItem());
        assertFalse(video.isPlaying());
        page(detail).prevButton.performClick();
        idle();
        assertEquals(1, detail.viewPager.getCurrentItem());

        // Downloading from the detail screen copies b.mp4 into the saved folder; a second press
        // finds it there and toasts instead.
        detail.downloadButton.performClick();
        idle();
        assertTrue(new File(saved, "b.mp4").exists());
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        detail.downloadButton.performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds the page fragment whose status path matches the pager's current item, since the
     * fragment manager can also hold fragments for neighbouring pages. Returns null when none
     * matches.
     */
    private static StatusDetailFragment page(GalleryDetailsActivity detail) {
        String shown = detail.items.get(detail.viewPager.getCurrentItem()).filePath;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatusDetailFragment && ((StatusDetailFragment) f).statusItem.filePath.equals(shown)) {
                return (StatusDetailFragment) f;
            }
        }
        return null;
    }

    @Test
    public void savedTabIsNewestFirstAndTapOpensSavedDetail() {
        StatusSaverActivity activity = saverActivity();
        activity.findViewById(R.id.rl_saved).performClick();
        idle();
        DownloadsStatusFragment fragment = (DownloadsStatusFragment) tab(activity);
        assertEquals(Arrays.asList("saved.jpg:1", "older.mp4:2"), names(fragment.adapter.items));

        nextStarted();
        // Tapping row 1 opens the saved-file detail screen, which starts on that same position
        // with its pager adapter set.
        row(fragment.recyclerView, 1).performClick();
        Intent open = nextStarted();
        assertEquals(GallerysssSavedDetailsActivity.class.getName(), open.getComponent().getClassName());
        GallerysssSavedDetailsActivity detail = Robolectric.buildActivity(GallerysssSavedDetailsActivity.class, open).setup().get();
        assertNotNull(detail.viewPager.getAdapter());
        assertEquals(1, detail.viewPager.getCurrentItem());
    }
}
