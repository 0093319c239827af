/*
 * Lists recent WhatsApp status images and videos in a two-column grid. The static loadStatuses
 * scans the .Statuses folder for type 5, keeps files changed within 24 hours that are not already
 * in Pictures/Status Downloader, and turns them into StatusModel entries ordered by
 * LastModifiedComparator.DESCENDING. onCreateView runs it synchronously and gives the result to a
 * StatusAdapter, whose EmptyListListener reveals the empty view. A swipe refresh repeats that with
 * a fresh adapter and then starts LoadWhatsAppTask, which reloads off the main thread and copies
 * its result into statuses, the list the current adapter holds.
 */
package app.status.detail;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.status.adapter.StatusAdapter;
import app.model.StatusModel;
import app.filesort.LastModifiedComparator;
import app.statusutil.ActionCallback;
import app.statusutil.StatusUtils;

import com.norvano.gallery.R;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WhatsAppStatusFragment extends StatusBaseFragment implements ActionCallback {

    public ArrayList<StatusModel> statuses = new ArrayList<>();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public StatusAdapter adapter;
    public int statusType;
    public View emptyView;
    /**
     * Static and assigned only when loadStatuses runs with type 5, so every instance and every
     * call shares the last value.
     */
    public static File statusDirectory;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fragment_stat_layout, container, false);

        statusType = getArguments().getInt("status_a", 5);

        recyclerView = view.findViewById(R.id.recyclerViewStatus);
        emptyView = view.findViewById(R.id.layoutEmpty);
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);

        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // loadStatuses returns the list it was given after refilling it, or null if locating the
        // WhatsApp folder threw.
        ArrayList statusList = loadStatuses(statusType, statuses);
        adapter = new StatusAdapter(getContext(), statusList, statusType);
        adapter.listener = new EmptyListListener();

        // 1 is GridLayoutManager's vertical orientation, hence the WrongConstant suppression on
        // this method; two columns, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));

        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new WhatsAppRefreshListener());
        view.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(StatusUtils.getSelectableBackground(getActivity()));
        view.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new WhatsAppOpenClickListener());

        return view;
    }

    public static ArrayList<StatusModel> loadStatuses(int type, ArrayList<StatusModel> statusList) {

        // Cleared first so the caller's list holds only this scan; the same object is returned at
        // the end.
        statusList.clear();

        // getWhatsAppDirectory only builds a path, so any failure caught here ends the scan with
        // null instead of a list.
        if (type == 5) {
            try {
                statusDirectory = getWhatsAppDirectory();
            } catch (Exception ex) {
                ex.printStackTrace();

                return null;
            }
        }

        //checking directory
        if (statusDirectory.exists() && statusDirectory.isDirectory()) {
            //getting list of status and adding to current list
            List files;
            List<File> fileList = new ArrayList<>();

            if (type == 5) {
                // Copied into an ArrayList because removeAll below would throw on the fixed-size
                // list from Arrays.asList.
                // listFiles gives null for a folder that cannot be read; that counts as no files.
                File[] recentFiles = statusDirectory.listFiles(new WhatsAppRecentFileFilter(System.currentTimeMillis()));
                files = new ArrayList(Arrays.asList(recentFiles != null ? recentFiles : new File[0]));

                // Same Pictures/Status Downloader folder as
                // DownloadsStatusFragment.getDownloadDirectory, resolved the same way: null only
                // when nothing is there and mkdirs fails.
                File downloadDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader" + File.separator);
                if (!(downloadDir.exists() || downloadDir.isDirectory() || downloadDir.mkdirs()))
                    downloadDir = null;

                File[] downloadFiles = downloadDir != null ? downloadDir.listFiles() : null;
                if (downloadFiles == null)
                    downloadFiles = new File[0];
                ArrayList<File> commonItemList = new ArrayList<>();

                // Name-only match in a nested loop over both listings: a recent b.mp4 is dropped
                // when the download folder holds a b.mp4, whatever its content.
                for (File file : (ArrayList<File>) files) {
                    for (File file1 : downloadFiles) {
                        if (file.getName().equals(file1.getName())) {
                            commonItemList.add(file);
                        }
                    }
                }

                files.removeAll(commonItemList);
                fileList.addAll(files);
            }

            //filtering image and video files
            // adding new Status object to status list
            Collections.sort(fileList, LastModifiedComparator.DESCENDING);

            for (File file : fileList) {
                // Classified by the MIME type guessed from the name's extension: image types
                // become fileType 1, video types become 2, and unknown or other types are skipped.
                String mimeType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
                if (mimeType != null && mimeType.startsWith("image")) {
                    statusList.add(new StatusModel(1, file.getAbsolutePath(), file.getName()));
                } else {
                    String videoType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
                    if (videoType != null && videoType.startsWith("video")) {
                        statusList.add(new StatusModel(2, file.getAbsolutePath(), file.getName()));
                    }
                }
            }
        }

        return statusList;
    }

    /**
     * Returns <external storage>/WhatsApp/Media/.Statuses without checking that it exists;
     * loadStatuses makes that check.
     */
    public static File getWhatsAppDirectory() {
        File new_wapp = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");

        return new_wapp;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onDismiss() {

    }

    public class EmptyListListener implements StatusAdapter.StatusListener {
        @Override
        public void onListEmpty() {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public class WhatsAppRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Reloads synchronously and rebinds a new adapter. It then starts LoadWhatsAppTask,
            // which loads again in the background and swaps the result into statuses.
            swipeRefreshLayout.setRefreshing(true);

            // Loads on the main thread so the grid updates at once; the list passed is statuses,
            // so the task's later copy lands in the list that this new adapter holds.
            ArrayList statusList = loadStatuses(statusType, statuses);
            adapter = new StatusAdapter(getContext(), statusList, statusType);
            adapter.listener = new EmptyListListener();

            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The spinner is stopped before the task starts; the task's onPostExecute stops it
            // again when the background load ends.
            swipeRefreshLayout.setRefreshing(false);

            new LoadWhatsAppTask().execute();
        }
    }

    public class WhatsAppOpenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            StatusUtils.openWhatsApp(getActivity());
        }
    }

    public class LoadWhatsAppTask extends AsyncTask<Void, Void, Void> {
        /**
         * Kept apart from statuses so the background thread never writes the list the adapter
         * reads; set to null when the load throws.
         */
        public ArrayList<StatusModel> loaded = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Runs off the main thread. For type 5, it flags statuses whose file name
                // StatusUtils.statusExists reports as already saved.
                // It fills its own list, which onPostExecute swaps into statuses.
                loadStatuses(statusType, loaded);

                if (statusType == 5) {
                    for (StatusModel status : loaded) {
                        if (StatusUtils.statusExists(new File(status.filePath).getName()))
                            status.selected = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                loaded = null;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Runs on the main thread after loading, so the spinner stops even if loading threw.
            // A failed load leaves the list as it was.
            if (loaded != null) {
                statuses.clear();
                statuses.addAll(loaded);
            }
            // Notified even after a failed load, which then just rebinds the unchanged list.
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public static class WhatsAppRecentFileFilter implements FileFilter {

        public final long currentMillis;

        public WhatsAppRecentFileFilter(long currentMillis) {
            this.currentMillis = currentMillis;
        }

        @Override
        public boolean accept(File file) {
            // 86400000 ms is 24 hours: a file modified 23 hours earlier gives 82800000 and is
            // kept, while one whose lastModified is 0, as File reports when it cannot read the
            // time, is rejected.
            return currentMillis - file.lastModified() <= 86400000;
        }
    }
}
