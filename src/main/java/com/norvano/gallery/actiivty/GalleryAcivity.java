/*
 * Groups device images from the media store into folder albums shown in a two-column grid. It also
 * shows a horizontal strip of recent status media read from a fixed .Statuses folder under
 * external storage. loadMedia does the file scan: it keeps files changed in the last 24 hours,
 * drops names already in the Status Downloader pictures folder, sorts them and wraps images and
 * videos as StatusModel entries. onCreate scans once on the main thread to fill the strip, then
 * StatusScanTask rescans in the background and swaps its result into statusItems. Tapping an album
 * opens DisplayPicActivity, and the view text opens StatusSaverActivity.
 */
package com.norvano.gallery.actiivty;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ui.itemclick.ItemClickSupport;
import app.gallery.folder.FolderListAdapter;
import app.gallery.folder.GalleryAdapter;
import app.gallery.album.Album;
import app.gallery.core.config.ConfigHelper;
import app.model.StatusModel;
import app.filesort.LastModifiedComparator;
import app.statusutil.StatusUtils;

import com.norvano.gallery.R;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GalleryAcivity extends AppCompatActivity {
    public ImageView backButton;
    /**
     * Holds the result of the album search for the current cursor row. It starts false, so the
     * first row, which finds albums still empty and skips the loop, creates a new album.
     */
    public boolean match;

    /**
     * Set by loadMedia only when tab is 5. Being static, it is shared by every call, including the
     * one on the StatusScanTask thread, and other tab values use whatever it already holds.
     */
    public static File statusFolder = null;
    public static List<Album> allAlbums = new ArrayList<>();
    public ArrayList<Album> albums = new ArrayList<>();
    public RecyclerView recyclerView;
    public GalleryAdapter statusAdapter;
    public RecyclerView statusRecycler;

    /** Accepts files modified within the last 24 hours. */
    public static class RecentFileFilter implements FileFilter {
        public final long time;

        public RecentFileFilter(long now) {
            this.time = now;
        }

        @Override
        public boolean accept(File file) {
            // lastModified is in milliseconds and 86,400,000 ms is 24 hours. A file changed 23
            // hours ago gives 82,800,000 and passes, and one changed 25 hours ago gives 90,000,000
            // and fails. A future timestamp gives a negative difference and passes.
            return this.time - file.lastModified() <= 86400000L;
        }
    }

    public static File getStatusFolder() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
    }

    /**
     * Clears statusItems, refills that same list and returns it. It returns null only when
     * building the folder path throws, and the emptied list when the folder is missing or not a
     * directory. Type 1 marks an image and 2 a video, judged by the MIME type guessed from the
     * file name; other files are dropped.
     */
    public static ArrayList<StatusModel> loadMedia(int tab, ArrayList<StatusModel> statusItems) {
        ArrayList<StatusModel> items = statusItems;
        items.clear();
        if (tab == 5) {
            try {
                statusFolder = getStatusFolder();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (!statusFolder.exists() || !statusFolder.isDirectory()) {
            return items;
        }
        ArrayList<File> itemsToRemove = new ArrayList<>();
        ArrayList<File> files = new ArrayList<>();
        if (tab == 5) {

            //current status files
            files = new ArrayList<>(Arrays.asList(statusFolder.listFiles(new RecentFileFilter(System.currentTimeMillis()))));

            //Download files
            File directory = new File(Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_PICTURES
                    + File.separator + "Status Downloader" + File.separator);

            // mkdirs creates the download folder on first use, so the listing below has a
            // directory to read; a folder that can't be made or read is taken as empty.
            File[] savedFiles = directory.exists() || directory.isDirectory() || directory.mkdirs() ? directory.listFiles() : null;
            if (savedFiles == null) {
                savedFiles = new File[0];
            }

            // Skip statuses that were already saved to the download folder
            for (File status : files) {
                for (File saved : savedFiles) {
                    if (status.getName().equals(saved.getName())) {
                        itemsToRemove.add(status);
                    }
                }
            }

            files.removeAll(itemsToRemove);
        }
        Collections.sort(files, LastModifiedComparator.DESCENDING);

        for (File f : files) {
            Math.random();
            String mimeType = URLConnection.guessContentTypeFromName(f.getAbsolutePath());
            // The guess uses the file name's extension alone, so a.jpg gives image/jpeg and
            // becomes type 1.
            boolean isImage = mimeType != null && mimeType.startsWith("image");
            if (isImage) {
                items.add(new StatusModel(1, f.getAbsolutePath(), f.getName()));
            } else {
                String videoType = URLConnection.guessContentTypeFromName(f.getAbsolutePath());
                if (videoType != null && videoType.startsWith("video")) {
                    items.add(new StatusModel(2, f.getAbsolutePath(), f.getName()));
                }
            }
        }
        return items;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        RelativeLayout ll_ads = findViewById(R.id.ll_ads);
        RelativeLayout rl_remove_border = findViewById(R.id.rl_remove_border);
        ConfigHelper.loadBanner(getApplicationContext(), ll_ads, rl_remove_border);

        allAlbums.clear();
        this.recyclerView = findViewById(R.id.recy_gallery);
        this.backButton = findViewById(R.id.img_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.albums.clear();
        // _data holds the file path and bucket_display_name the folder name. Rows come newest
        // first by date taken, so the paths within an album, and the order in which albums are
        // created, follow that order.
        String[] projection = new String[]{"_data", "bucket_display_name"};
        String order = "datetaken DESC";
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, order);
        int column_index_data = cursor.getColumnIndexOrThrow("_data");
        int column_index_folder_name = cursor.getColumnIndexOrThrow("bucket_display_name");
        int index = 0;
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            int i = 0;
            // Linear search by folder name. An album with a null name never matches, so every
            // image whose folder name is null gets its own album. Example: rows (Camera, a),
            // (Shots, b), (Camera, c) give Camera [a, c] and Shots [b].
            while (i < this.albums.size()) {
                if (this.albums.get(i).name == null || !this.albums.get(i).name.equals(cursor.getString(column_index_folder_name))) {
                    this.match = false;
                } else {
                    this.match = true;
                    index = i;
                    break;
                }
                i++;
            }
            if (this.match) {
                // Each append copies the album's whole path list into a new list and assigns it
                // back.
                ArrayList<String> imagePaths = new ArrayList<>();
                imagePaths.addAll(this.albums.get(index).paths);
                imagePaths.add(absolutePathOfImage);
                this.albums.get(index).paths = imagePaths;
            } else {
                ArrayList<String> imagePaths = new ArrayList<>();
                imagePaths.add(absolutePathOfImage);
                Album album = new Album();
                album.name = cursor.getString(column_index_folder_name);
                album.paths = imagePaths;
                this.albums.add(album);
            }
        }
        cursor.close();
        allAlbums = this.albums;
        FolderListAdapter picFolderAdapter = new FolderListAdapter(this, this.albums);
        RecyclerView.LayoutManager layoutmanager = new GridLayoutManager(this, 2, 1, false);
        this.recyclerView.setLayoutManager(layoutmanager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(picFolderAdapter);
        // Reuse the click support already attached to the list, or attach a new one
        RecyclerView galleryView = this.recyclerView;
        ItemClickSupport clickSupport = (ItemClickSupport) galleryView.getTag(R.id.item_click_support);
        (clickSupport == null ? new ItemClickSupport(galleryView) : clickSupport).itemClickListener = (view, position, itemView) -> {
            ConfigHelper.showInterstitial(getApplicationContext());
            Intent intent = new Intent(GalleryAcivity.this, DisplayPicActivity.class);
            intent.putExtra("value", position);
            startActivity(intent);
        };
        ((TextView) findViewById(R.id.txt_count)).setSelected(true);
        ((TextView) findViewById(R.id.txtx_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigHelper.showAd(getApplicationContext());
                startActivityForResult(new Intent(getApplicationContext(), StatusSaverActivity.class), 100);
            }
        });
        this.statusRecycler = findViewById(R.id.recy_status);
        // Here loadMedia fills and returns statusItems itself, so the adapter starts from a
        // synchronous scan. If the folder path cannot be built, null comes back instead.
        this.statusAdapter = new GalleryAdapter(getApplicationContext(), loadMedia(statusType, statusItems), statusType);
        // Orientation 0 is RecyclerView.HORIZONTAL, giving a single scrolling row; the 1 used for
        // the album grid is VERTICAL.
        this.statusRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, 0, false));
        this.statusRecycler.setAdapter(this.statusAdapter);
        this.statusAdapter.notifyDataSetChanged();
        new StatusScanTask().execute(new Void[0]);
    }
    /**
     * Instance field initializers run at construction, before onCreate, so statusType and
     * statusItems are ready in onCreate even though they are declared after it. The value 5
     * selects the status folder branch in loadMedia.
     */
    public int statusType = 5;

    /**
     * Reloads the statuses off the main thread and sets selected on entries already found in the
     * saved statuses; onPostExecute puts them in statusItems on the main thread, where the strip
     * reads it. Exceptions are printed and swallowed, so onPostExecute still refreshes the
     * adapter.
     */
    public class StatusScanTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled only on the background thread. statusItems is changed later, on the main thread,
         * so the scan never alters the list the strip reads while it runs.
         */
        public ArrayList<StatusModel> scanned = new ArrayList<>();

        @Override
        public Void doInBackground(Void... params) {
            try {
                loadMedia(statusType, scanned);
                if (statusType == 5) {
                    for (StatusModel model : scanned) {
                        String filename = new File(model.filePath).getName();
                        if (StatusUtils.statusExists(filename)) {
                            model.selected = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clearing and refilling keeps the list object that was given to the adapter, so
            // notifyDataSetChanged is enough to refresh the strip.
            statusItems.clear();
            statusItems.addAll(scanned);
            statusAdapter.notifyDataSetChanged();
        }
    }
    public ArrayList<StatusModel> statusItems = new ArrayList<>();


}
