/*
 * Shows a two-column grid of status images and videos. onCreateView fills statuses synchronously
 * with getDownloadSavedModels, which reads StatusUtils.getWhatsAppStatusDir() for type 5 (the
 * default) or Pictures/Status Downloader otherwise, and hands that list object to
 * SavedStatusAdapter. Each onResume and each swipe refresh clears the list and reloads it through
 * LoadDownloadsTask, which copies its result back into the same object. The adapter keeps that
 * reference, so statuses must be changed in place, never replaced, once the adapter exists.
 */
package app.status.detail;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.status.adapter.SavedStatusAdapter;
import app.model.SavedModel;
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

public class DownloadsStatusFragment extends StatusBaseFragment {

    public ArrayList<SavedModel> statuses = new ArrayList<>();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SavedStatusAdapter adapter;
    public int statusType;
    public View emptyView;
    public static File statusDirectory;
    public static MenuItem deleteMenuItem;

    /**
     * Called when the options menu is torn down; clears the adapter's sharingBlocked flag and
     * rebinds every item so they redraw with it off.
     */
    @Override
    public void onDestroyOptionsMenu() {
        adapter.sharingBlocked = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // marks the lifecycle callback as handled
        super.onResume();
        // Reloads on every onResume() call, so the list is rebuilt each time this runs, not only on
        // creation.
        loadStatuses();
    }

    /**
     * Puts the view into a loading state, then hands the scan to LoadDownloadsTask, whose
     * onPostExecute stops the spinner.
     */
    public final void loadStatuses() {
        emptyView.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setRefreshing(true);

        statuses.clear();

        // Notifying right after the clear empties the grid at once, so stale items are not shown
        // while the task runs.
        adapter.notifyDataSetChanged();

        new LoadDownloadsTask().execute();
    }

    /**
     * The literal 1 passed to GridLayoutManager below is its VERTICAL orientation, which lint
     * flags when it is not given as the named constant.
     */
    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_status_fragment_status_layout, container, false);

        // Without the "status_a" argument the type defaults to 5; getArguments() must not be null
        // here.
        statusType = getArguments().getInt("status_a", 5);

        // requests the options menu and refreshes it while the fragment is added and shown
        setHasOptionsMenu(true);

        recyclerView = view.findViewById(R.id.recyclerViewStatus);
        emptyView = view.findViewById(R.id.layoutEmpty);
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);

        // getDownloadSavedModels clears and refills the list passed in and returns that same
        // object, so statuses keeps its identity.
        statuses = getDownloadSavedModels(statusType, statuses);
        adapter = new SavedStatusAdapter(getContext(), statuses, statusType);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new DownloadsRefreshListener());
        view.findViewById(R.id.txtBtnOpenWhatsApp).setBackgroundResource(StatusUtils.getSelectableBackground(getActivity()));
        view.findViewById(R.id.txtBtnOpenWhatsApp).setOnClickListener(new DownloadsOpenWhatsAppListener());
        adapter.listener = new StatusItemListener();

        return view;
    }

    public class StatusItemListener implements SavedStatusAdapter.SavedListener {
    }
    public static File getDownloadDirectory() {
        // Resolves to <external storage>/Pictures/Status Downloader/.
        File downloadDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader" + File.separator);
        // Returns the path when something already exists there or mkdirs creates it, and null only
        // when nothing is there and mkdirs fails, so callers must null-check.
        if (downloadDirectory.exists() || downloadDirectory.isDirectory() || downloadDirectory.mkdirs()) {
            return downloadDirectory;
        }
        return null;
    }

    private ArrayList<SavedModel> getDownloadSavedModels(int type, ArrayList<SavedModel> statusList) {
        // Cleared first, so the result holds only this scan; the caller's list is the one filled
        // and returned.
        statusList.clear();
        // Type 5 lists the WhatsApp statuses not yet saved, as StatusUtils.loadStatuses does.
        statusDirectory = type == 5 ? StatusUtils.getWhatsAppStatusDir() : getDownloadDirectory();
        //checking directory
        if (statusDirectory != null && statusDirectory.exists() && statusDirectory.isDirectory()) {
            //getting list of status and adding to current list
            List files;
            List<File> fileList = new ArrayList<>();

            // For type 5, keeps files changed in the last 24 hours and drops any whose name
            // already appears in the download folder; for example, a recent a.jpg is dropped when
            // Status Downloader holds an a.jpg.
            if (type == 5) {
                // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
                // removeAll below would throw on it.
                // listFiles gives null for a folder that cannot be read; that counts as no files.
                File[] recentFiles = statusDirectory.listFiles(new DownloadsRecentFileFilter(System.currentTimeMillis()));
                files = new ArrayList(Arrays.asList(recentFiles != null ? recentFiles : new File[0]));
                File downloadDirectory = getDownloadDirectory();
                File[] downloadFile = downloadDirectory != null ? downloadDirectory.listFiles() : null;
                if (downloadFile == null)
                    downloadFile = new File[0];
                ArrayList<File> commonItemList = new ArrayList<>();

                // Compares every recent file with every downloaded file by name only, so sizes and
                // contents are not checked.
                for (File file : (ArrayList<File>) files) {
                    for (File toFile : downloadFile) {
                        if (file.getName().equals(toFile.getName())) {
                            commonItemList.add(file);
                        }
                    }
                }

                files.removeAll(commonItemList);
            } else {
                // Other types list every file of the download folder, with no age filter.
                File[] savedFiles = statusDirectory.listFiles();
                files = Arrays.asList(savedFiles != null ? savedFiles : new File[0]);
            }

            fileList.addAll(files);

            //filtering image and video files
            // adding new Status object to status list
            Collections.sort(fileList, LastModifiedComparator.DESCENDING);

            for (File file : fileList) {
                // The MIME type is guessed from the file name's extension alone; names with no
                // known mapping give null and are skipped. Images become type 1 and videos type 2.
                String mimeType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
                if (mimeType != null && mimeType.startsWith("image")) {
                    statusList.add(new SavedModel(1, file.getAbsolutePath(), file.getName()));
                } else {
                    String videoType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
                    if (videoType != null && videoType.startsWith("video")) {
                        statusList.add(new SavedModel(2, file.getAbsolutePath(), file.getName()));
                    }
                }
            }
        }
        return statusList;
    }
    public class DownloadsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {

            // Runs the same reload as onResume, which restarts the spinner and the background
            // load.
            loadStatuses();

        }
    }

    public class DownloadsOpenWhatsAppListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            StatusUtils.openWhatsApp(getActivity());
        }
    }

    public class LoadDownloadsTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<SavedModel> loaded = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Runs off the main thread and fills its own list, which onPostExecute moves into
                // the statuses list that the adapter holds. An exception is only logged, and
                // whatever was loaded by then is shown.
                StatusUtils.loadStatuses(statusType, loaded);

                if (statusType == 5) {
                    for (SavedModel status : loaded) {
                        // statusExists is given only the file name, so a type 5 item is marked
                        // selected when a file of the same name is reported, whatever its content.
                        if (StatusUtils.statusExists(new File(status.filePath).getName()))
                            status.selected = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Replaced in place, because the adapter holds this list object.
            statuses.clear();
            statuses.addAll(loaded);
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    public static class DownloadsRecentFileFilter implements FileFilter {

        /**
         * Fixed when the filter is made, so every file in one listFiles call is judged against the
         * same instant.
         */
        public final long currentMillis;

        public DownloadsRecentFileFilter(long currentMillis) {
            this.currentMillis = currentMillis;
        }

        @Override
        public boolean accept(File file) {
            // 86400000 ms is 24 hours: a file modified 25 hours earlier gives 90000000 and is
            // rejected. A file whose time cannot be read reports 0 and is rejected; a future
            // timestamp gives a negative difference and passes.
            return currentMillis - file.lastModified() <= 86400000;
        }
    }
}
