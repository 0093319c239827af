/*
 * Tests the gallery's folder list, a folder's photo grid with ad rows, the share screen, the
 * recent-status strip and the adapter that places ads between content rows. Each test uses
 * Robolectric's external storage folder as root and writes 2x2 PNGs with chosen modification
 * times. The folder tests index those files through MediaProvider.scan before building any
 * activity. Static state carries data between screens: ConfigHelper holds the chosen image path
 * and photo list, and GalleryAcivity.allAlbums holds the folder contents. The AsyncTask executor
 * is replaced so the status scan runs inline, except in the one test that captures it and runs it
 * on its own thread.
 */
package com.norvano.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ads.AdSpanSizeLookup;
import app.gallery.ads.AdWrapperAdapter;
import app.gallery.core.config.ConfigHelper;
import app.model.StatusModel;

import com.android.providers.media.MediaProvider;
import com.norvano.gallery.StatusSever.GalleryDetailsActivity;
import com.norvano.gallery.actiivty.DisplayPicActivity;
import com.norvano.gallery.actiivty.GalleryAcivity;
import com.norvano.gallery.actiivty.ShareActivity;
import com.norvano.gallery.actiivty.StatusSaverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests share no instance state; setUp rebuilds the root folder and provider for every test.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {
    /**
     * Fixed once when the class loads; every file age is an offset of whole hours from it, so
     * checks against recent-status age limits don't drift during a run.
     */
    private static final long NOW = System.currentTimeMillis();
    private static final long HOUR = 3600_000L;

    private Application app;
    private File root;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Each test has its own storage folder, so FileProvider's cached roots are cleared before
        // the activities use it.
        LaunchTest.forgetFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // the status strip's background scan runs at once, so the list doesn't change under the test
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Writes a 2x2 PNG, creating the folder when needed. setLastModified runs after the stream
     * closes, because writing the file would overwrite the time it sets.
     */
    private File png(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Folder "Old" holds 2 photos, folder "Camera" 10 newer ones (c0 newest); both indexed. */
    private List<File> cameraPhotos() throws IOException {
        // The Old photos are 50 and 51 hours old. Camera photo ci is 10+i hours old, so c0 is 10 h
        // and c9 is 19 h, and all ten are newer than either Old photo.
        png(new File(root, "Old"), "o0.png", NOW - 50 * HOUR);
        png(new File(root, "Old"), "o1.png", NOW - 51 * HOUR);
        List<File> camera = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            camera.add(png(new File(root, "Camera"), "c" + i + ".png", NOW - 10 * HOUR - i * HOUR));
        }
        // Indexing the files lets media queries made by the activities find them.
        MediaProvider.scan(app, root);
        return camera;
    }

    /**
     * Scrolling alone doesn't lay out rows; idling the looper runs the layout so a holder exists
     * at that position.
     */
    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryListsFoldersNewestFirstAndOpensTheTappedOne() throws IOException {
        cameraPhotos();
        GalleryAcivity gallery = Robolectric.buildActivity(GalleryAcivity.class).setup().get();
        RecyclerView folders = gallery.findViewById(R.id.recy_gallery);

        // Camera comes first because its photos are newer. tv_folder2 holds the photo count: 10
        // for Camera and 2 for Old.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Camera", text(row(folders, 0), R.id.tv_folder));
        assertEquals("10", text(row(folders, 0), R.id.tv_folder2));
        assertEquals("Old", text(row(folders, 1), R.id.tv_folder));
        assertEquals("2", text(row(folders, 1), R.id.tv_folder2));

        // Tapping the second folder passes its list position, 1, as the "value" extra.
        row(folders, 1).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DisplayPicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("value", -1));
    }

    @Test
    public void folderShowsItsPhotosWithAnAdRowAfterNineAndTapPicksThePhoto() throws IOException {
        List<File> camera = cameraPhotos();
        GalleryAcivity gallery = Robolectric.buildActivity(GalleryAcivity.class).setup().get();
        row(gallery.findViewById(R.id.recy_gallery), 0).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();

        DisplayPicActivity folder = Robolectric.buildActivity(DisplayPicActivity.class, open).setup().get();
        RecyclerView photos = folder.findViewById(R.id.recy_image);
        assertEquals("Camera", ((TextView) folder.findViewById(R.id.txt_title)).getText().toString());
        // 10 photos and one ad row at position 9
        assertEquals(11, photos.getAdapter().getItemCount());
        // Position 8 is still c8. Position 9 is the ad, so position 10 maps back to content index
        // 9, which is c9.
        assertEquals("c8.png", text(row(photos, 8), R.id.tv_folder));
        assertEquals("c9.png", text(row(photos, 10), R.id.tv_folder));

        // Tapping c9 stores its path in ConfigHelper.imagePath and the folder's 10 paths in
        // selectedPhotos before ShareActivity starts.
        row(photos, 10).performClick();
        Intent share = shadowOf(folder).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(camera.get(9).getAbsolutePath(), ConfigHelper.imagePath);
        assertEquals(10, ConfigHelper.selectedPhotos.size());

        // the folder's 10th photo changes: its row, past the ad, shows the change
        GalleryAcivity.allAlbums.get(0).paths.set(9, new File(root, "Camera/new.png").getAbsolutePath());
        ((AdWrapperAdapter) photos.getAdapter()).delegate.notifyItemChanged(9);
        assertEquals("new.png", text(row(photos, 10), R.id.tv_folder));
    }

    @Test
    public void shareButtonsSendThePhotoThroughTheFileProviderToTheirApp() throws IOException {
        // ShareActivity reads the photo from ConfigHelper.imagePath, so the path is set before the
        // activity is built.
        ConfigHelper.imagePath = png(new File(root, "Camera"), "p.png", NOW).getAbsolutePath();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        int[] buttons = {R.id.ll_wp, R.id.ll_fb, R.id.ll_insta, R.id.ll_more};
        // The first three buttons target a fixed package; the last sends with no package, so every
        // matching app can appear in the chooser.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};

        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // Each button starts a chooser for result, wrapping a SEND whose stream is a content
            // Uri under the FileProvider authority, not a file path.
            ShadowActivity.IntentForResult started = shadowOf(share).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
            Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals("com.norvano.gallery.my.package.name.provider", stream.getAuthority());
        }
    }

    @Test
    public void statusStripShowsRecentUnsavedStatusesAndOpensThem() throws IOException {
        File statuses = GalleryAcivity.getStatusFolder();
        File saved = new File(root, Environment.DIRECTORY_PICTURES + "/Status Downloader");
        // new.jpg (1 h) and older.png (2 h) are shown, newest first. stale.jpg at 30 h is too old
        // to appear, and kept.jpg is left out because the saved folder holds a file of the same
        // name.
        File newest = png(statuses, "new.jpg", NOW - HOUR);
        File older = png(statuses, "older.png", NOW - 2 * HOUR);
        png(statuses, "stale.jpg", NOW - 30 * HOUR);
        png(statuses, "kept.jpg", NOW - HOUR);
        png(saved, "kept.jpg", NOW - HOUR);

        GalleryAcivity gallery = Robolectric.buildActivity(GalleryAcivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (StatusModel item : gallery.statusItems) {
            shown.add(item.filePath);
        }
        assertEquals(2, gallery.statusRecycler.getAdapter().getItemCount());
        assertEquals(newest.getAbsolutePath(), shown.get(0));
        assertEquals(older.getAbsolutePath(), shown.get(1));

        // The click handler starts the detail screen from the application context, so the intent
        // is read from the application's shadow; it carries the tapped position, 1.
        row(gallery.statusRecycler, 1).findViewById(R.id.main).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
    }

    @Test
    public void statusScanChangesTheStripOnlyOnTheMainThread() throws Exception {
        File statuses = GalleryAcivity.getStatusFolder();
        png(statuses, "a.jpg", NOW - HOUR);
        List<Runnable> scans = new ArrayList<>();
        // The scan is captured instead of run, so the test decides when and on which thread it
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        GalleryAcivity gallery = Robolectric.buildActivity(GalleryAcivity.class).setup().get();
        // b.jpg appears only after the activity is built, so only the captured scan can add it.
        png(statuses, "b.jpg", NOW - 2 * HOUR);

        // The scan runs and finishes on another thread; statusItems keeps one entry until the main
        // looper idles and delivers the result.
        Thread scan = new Thread(scans.get(0));
        scan.start();
        scan.join();
        // the strip still reads the list it shows until the scan's result reaches the main thread
        assertEquals(1, gallery.statusItems.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, gallery.statusItems.size());
        assertEquals(2, gallery.statusRecycler.getAdapter().getItemCount());
    }

    @Test
    public void viewTextOpensTheStatusSaver() {
        GalleryAcivity gallery = Robolectric.buildActivity(GalleryAcivity.class).setup().get();
        // The view text starts the status saver for result with request code 100.
        gallery.findViewById(R.id.txtx_view).performClick();
        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(StatusSaverActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
    }

    @Test
    public void adWrapperMapsRowsAroundTheAdsAndAdsTakeTheWholeRow() {
        final List<Integer> bound = new ArrayList<>();
        RecyclerView.Adapter content = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(app)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bound.add(position);
            }

            @Override
            public int getItemCount() {
                return 10;
            }

            @Override
            public int getItemViewType(int position) {
                return 7;
            }
        };
        // the grid's default lookup: every cell 1 wide
        GridLayoutManager grid = new GridLayoutManager(app, 2);
        // Ads are placed every 4 content rows in a 2-column grid.
        AdWrapperAdapter.AdConfig config = new AdWrapperAdapter.AdConfig(null);
        config.adapter = content;
        config.interval = 4;
        config.layoutManager = grid;
        AdWrapperAdapter wrapper = new AdWrapperAdapter(config, null);

        // 10 items with interval 4 gives ads at positions 4 and 9. Positions 0-3 map to content
        // 0-3, 5-8 to content 4-7 and 10-11 to content 8-9, for a total of 12.
        assertEquals(12, wrapper.getItemCount());
        RecyclerView.ViewHolder holder = content.onCreateViewHolder(null, 7);
        for (int position = 0; position < 12; position++) {
            boolean ad = position == 4 || position == 9;
            if (ad) {
                assertNotEquals(7, wrapper.getItemViewType(position));
            } else {
                assertEquals(7, wrapper.getItemViewType(position));
                wrapper.onBindViewHolder(holder, position);
            }
            // An ad spans both columns and a content cell spans one, because the wrapper replaced
            // the grid's default lookup.
            assertEquals(ad ? 2 : 1, grid.getSpanSizeLookup().getSpanSize(position));
        }
        // Binding all 10 non-ad positions reached content indices 0 to 9 in order, with none
        // skipped or repeated.
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), bound);
        assertTrue(grid.getSpanSizeLookup() instanceof AdSpanSizeLookup);

        // an interval that doesn't fill whole grid rows is refused
        config.interval = 9;
        try {
            new AdWrapperAdapter(config, null);
            throw new AssertionError("interval 9 with 2 columns accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
