/*
 * Exercises the video library screens: the album list, folder files, drawer, selection mode and
 * player launch. They run under Robolectric against MP4 files whose mvhd boxes carry chosen
 * durations, indexed by a MediaProvider subclass registered under the authority "media". setUp
 * writes and scans the files. Each test then builds MainActivity, in most tests through start()
 * with storage permission granted. It drives list clicks, drawer items, action-mode items and
 * dialog buttons, idling the main looper after each step before checking adapters, fragments,
 * dialogs, started intents and the database. KeepingProvider records every cursor so a test can
 * check that all were closed.
 */
package com.norvano.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gallery.item.LabelCount;
import app.gallery.video.AlbumFragment;
import app.gallery.video.VideoFilesFragment;

import com.android.providers.media.MediaProvider;
import com.norvano.gallery.VideoPlayre.MainActivity;
import com.norvano.gallery.VideoPlayre.WawVideoPlayer.Widget.WawVideoPlayerActivity;
import com.norvano.gallery.actiivty.StatusSaverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    /**
     * Captured once when the class loads. setUp ages the files from it: a by 1000 s, b by 2000 s,
     * c by 3000 s. The refresh test's d.mp4 is stamped at it, which makes that folder the newest.
     */
    private static final long NOW = System.currentTimeMillis();

    /** The media database stand-in, keeping every cursor it hands out. */
    public static class KeepingProvider extends MediaProvider {
        /**
         * Every cursor query has returned, in order; it is never cleared, so the closed check sees
         * each cursor opened since setUp.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor is recorded and handed back unchanged, so callers see the same results as
            // from the parent provider.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    private KeepingProvider provider;
    private Application app;
    private File root;
    private File a;
    private File b;
    private File c;

    /**
     * Movies: a.mp4 (newest, 1:05, mvhd v0, 100 KB), b.mp4 (1:02:05, v1, 200 KB) and a photo;
     * Clips: c.mp4 (oldest, 10 s). All indexed by the media database stand-in.
     */
    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        // Registers the provider under the authority "media", the one MediaStore content URIs use,
        // so the app's queries reach it.
        provider = Robolectric.setupContentProvider(KeepingProvider.class, "media");
        // a: 65000 ticks at 1000 per second is 65 s. b: 3725 × 600 ticks at 600 per second is 3725
        // s (1 h 2 min 5 s), stored in a version 1 box. c: 900000 at 90000 per second is 10 s.
        // Sizes are 100, 200 and 10 KB.
        a = mp4("Movies", "a.mp4", 0, 1000, 65_000, 100, NOW - 1000_000);
        b = mp4("Movies", "b.mp4", 1, 600, 3725 * 600, 200, NOW - 2000_000);
        c = mp4("Clips", "c.mp4", 0, 90_000, 900_000, 10, NOW - 3000_000);
        // A 10-byte photo in Movies; the expected "Movies 2" shows album counts leave it out.
        Files.write(new File(root, "Movies/p.jpg").toPath(), new byte[10]);
        // Indexes everything under the storage root before any test starts the activity.
        MediaProvider.scan(app, root);
    }

    /** An MP4 file: ftyp, moov holding a real mvhd box with the given timescale and duration, mdat filling up to kb. */
    private File mp4(String folder, String name, int version, int timescale, long duration, int kb, long modified) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // ftyp box of 16 bytes: size, type, major brand isom and a zero minor version.
        out.writeInt(16);
        out.writeBytes("ftypisom");
        out.writeInt(0);
        // mvhd time fields: version 1 holds 8-byte creation and modification times, a 4-byte
        // timescale and an 8-byte duration (28 bytes). Version 0 uses 4 bytes for each (16 bytes).
        int times = version == 1 ? 28 : 16;
        // moov size is its 8-byte header plus the whole mvhd. The mvhd is 12 bytes of size, type
        // and version/flags, then the time fields, then 80 zeroed bytes for the remaining mvhd
        // fields. For version 0 that is 8 + 108 = 116.
        out.writeInt(8 + 12 + times + 80);
        out.writeBytes("moov");
        out.writeInt(12 + times + 80);
        out.writeBytes("mvhd");
        // The version goes in the top byte of the version/flags word; flags stay zero.
        out.writeInt(version << 24);
        if (version == 1) {
            out.writeLong(0);
            out.writeLong(0);
            out.writeInt(timescale);
            out.writeLong(duration);
        } else {
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(timescale);
            out.writeInt((int) duration);
        }
        out.write(new byte[80]);
        // mdat takes whatever is left, so the file is exactly kb × 1024 bytes. Its size counts its
        // own 8-byte header, hence rest - 8 zero bytes. For a: 102400 - (16 + 116) = 102268.
        int rest = kb * 1024 - out.size();
        out.writeInt(rest);
        out.writeBytes("mdat");
        out.write(new byte[rest - 8]);
        File file = new File(root, folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes.toByteArray());
        // Set after writing, since writing would reset the modification time.
        file.setLastModified(modified);
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dialog buttons answer through the main looper. */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Storage permission is granted before the activity is built, so it loads the albums right
     * away instead of asking.
     */
    private MainActivity start() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Reads each album as "label count", for example "Movies 2".
     */
    private static List<String> albumRows(Activity activity) {
        ListView list = activity.findViewById(R.id.fragment_create_gallery_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            LabelCount album = (LabelCount) list.getAdapter().getItem(i);
            rows.add(album.label + " " + album.count);
        }
        return rows;
    }

    /**
     * Clicks an album row with no view, passing the position as the id too; the folder's files
     * fragment is then found by its tag.
     */
    private static VideoFilesFragment openFolder(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.fragment_create_gallery_listview);
        list.performItemClick(null, position, position);
        idle();
        return (VideoFilesFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGVIEWFILES");
    }

    private static String rowText(VideoFilesFragment fragment, int position, int id) {
        return ((TextView) row(fragment, position).findViewById(id)).getText().toString();
    }

    /**
     * Returns the bound row view; findViewHolderForAdapterPosition gives null for a row not laid
     * out, so this throws on such a position.
     */
    private static View row(VideoFilesFragment fragment, int position) {
        RecyclerView rc = fragment.getView().findViewById(R.id.rc);
        return rc.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void albumsListVideoFoldersNewestFirstWithVideoCounts() throws Exception {
        MainActivity activity = start();
        // Movies holds the newest video, a, so it comes first.
        assertEquals(Arrays.asList("Movies 2", "Clips 1"), albumRows(activity));

        // pull to refresh picks up a folder added since
        mp4("New", "d.mp4", 0, 1000, 5000, 10, NOW);
        // Only the new folder is scanned, which adds d.mp4 to the provider.
        MediaProvider.scan(app, new File(root, "New"));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshlyout);
        // Refreshing is switched on first, so the check below shows that the reload turned it off.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Runs the looper over one second of simulated time, so tasks posted with a delay inside
        // that span run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("New 1", "Movies 2", "Clips 1"), albumRows(activity));
        assertFalse(refresh.isRefreshing());
        // every cursor the loads opened (the list's and each folder's count) is closed
        for (Cursor cursor : provider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void withoutPermissionRequestsItAndGrantAddsAlbums() throws InterruptedException {
        // Without permission the activity asks with request code 1233 and shows no fragment yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1233, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragcontainer));

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric records permission requests without answering them, so the result is
        // delivered by calling the callback directly.
        activity.onRequestPermissionsResult(1233, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Polls until the album list view exists: at most 100 rounds of a 20 ms sleep and an idle,
        // about 2 s. This gives work not driven by the main looper real time to finish.
        for (int i = 0; i < 100 && activity.findViewById(R.id.fragment_create_gallery_listview) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Arrays.asList("Movies 2", "Clips 1"), albumRows(activity));

        // when the user turned it down before, a rationale dialog asks first; its Ok requests again
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // A fresh activity with the permission denied and a rationale wanted shows the dialog, and
        // requests nothing until the dialog's Ok is pressed.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("External storage permission is necessary", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1233, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity activity = start();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            names.add(((app.gallery.item.IconItem) drawer.getAdapter().getItem(i)).name);
        }
        assertEquals(Arrays.asList("Folder", "Media", "Status Saver", "Share", "Rate"), names);

        // Media: every video, oldest added first, in a files fragment stacked on the albums
        drawer.performItemClick(null, 1, 1);
        idle();
        // files.paths lists every video from c, the oldest, to a, the newest. One back-stack entry
        // shows the files fragment was added on top of the albums.
        VideoFilesFragment files = (VideoFilesFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGVIEWFILES");
        assertEquals(Arrays.asList(c.getPath(), b.getPath(), a.getPath()), files.paths);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Folder: the albums again
        drawer.performItemClick(null, 0, 0);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragcontainer) instanceof AlbumFragment);

        // Gives the shadow player data for the button_tap resource before the Status Saver item is
        // clicked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.button_tap),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Status Saver starts its activity; Share wraps an ACTION_SEND in a chooser; Rate opens
        // the app's store page through its data URI.
        drawer.performItemClick(null, 2, 2);
        assertEquals(StatusSaverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(null, 3, 3);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        drawer.performItemClick(null, 4, 4);
        assertEquals("http://play.google.com/store/apps/details?id=com.norvano.gallery",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void folderShowsItsVideosAndTapPlaysWithPlaylist() {
        MainActivity activity = start();
        // Position 0 is Movies. Its rows are a, then b, with 65 s shown as "01:05" and 3725 s as
        // "1:02:05".
        VideoFilesFragment files = openFolder(activity, 0);
        assertEquals("a.mp4", rowText(files, 0, R.id.title));
        assertEquals("01:05", rowText(files, 0, R.id.txtDuration));
        assertEquals("b.mp4", rowText(files, 1, R.id.title));
        assertEquals("1:02:05", rowText(files, 1, R.id.txtDuration));

        // Tapping b starts the player with b's path and, as the playlist, the folder's paths in
        // row order.
        row(files, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(WawVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(b.getPath(), play.getStringExtra("path"));
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), play.getSerializableExtra("list"));
    }

    @Test
    public void longPressSelectsThenInfoAndDelete() {
        MainActivity activity = start();
        VideoFilesFragment files = openFolder(activity, 0);
        // A long press enters selection with b; the action items are then passed to the fragment's
        // action-mode callback directly.
        row(files, 1).performLongClick();
        assertTrue(files.inSelection);
        assertEquals(Arrays.asList(b.getPath()), files.selectedPaths);

        // Info on one file: that file's details
        files.onActionItemClicked(files.actionMode, files.actionMode.getMenu().findItem(R.id.action_info));
        // With one file selected, Info shows its name, its duration with padded hours ("01:02:05")
        // and its size in KB.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", ((TextView) info.findViewById(R.id.textView)).getText().toString());
        assertEquals("01:02:05", ((TextView) info.findViewById(R.id.textView4)).getText().toString());
        assertEquals("200KB", ((TextView) info.findViewById(R.id.textView10)).getText().toString());

        // Info on several: their total size
        row(files, 0).performClick();
        files.onActionItemClicked(files.actionMode, files.actionMode.getMenu().findItem(R.id.action_info));
        TextView total = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Contains \t2videos\nTotal Size \t300.0 KB", total.getText().toString());

        // Delete a only (b toggled off again): gone from the database and the list, selection ends
        row(files, 1).performClick();
        files.onActionItemClicked(files.actionMode, files.actionMode.getMenu().findItem(R.id.action_delete));
        // Deletion goes through two dialogs, each answered with the positive button.
        clickPositive();
        clickPositive();
        assertFalse(files.inSelection);
        assertEquals(1, files.videoAdapter.getItemCount());
        assertEquals(b.getPath(), files.videos.get(0).label);
        // The database keeps b and c but no row for a's path, and only a's file is removed from
        // disk.
        assertEquals(2, app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertEquals(0, app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{a.getPath()}, null).getCount());
        assertFalse(a.exists());
        assertTrue(b.exists());
    }

    @Test
    public void recentButtonPlaysLastPath() {
        // The "recent" default preference holds the last played path, and the floating button
        // plays it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("recent", c.getPath()).commit();
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(WawVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(c.getPath(), play.getStringExtra("path"));
    }

    @Test
    public void backClosesDrawerElsePopsFilesFragment() {
        MainActivity activity = start();
        openFolder(activity, 1);
        DrawerLayout drawer = activity.findViewById(R.id.drawerlayout);
        // The drawer is opened without animation; the first back press is expected to close it
        // without popping the files fragment.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // the drawer slides shut over the next frames (Robolectric draws none, so step it by hand)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // computeScroll advances the drawer's scroller once the clock has moved, which finishes
        // the close.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // With the drawer shut, back pops the files fragment; only the next back, with nothing
        // left to pop, finishes the activity.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FRAGVIEWFILES"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
