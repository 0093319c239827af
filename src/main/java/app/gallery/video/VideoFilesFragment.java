/*
 * Shows a vertical list of videos and offers a contextual menu that deletes the selected ones or
 * shows their details. onCreateView fills two parallel lists, videos and paths, and hands both to
 * VideoAdapter. It takes the videos from the "data" argument or, when there are no arguments, from
 * every external video in MediaStore. The action-mode callbacks read the adapter's selection for
 * deleting and selectedPaths for the info dialogs, finding a video by looking up its path in paths
 * and using that index in videos. onDestroyActionMode clears both selections and redraws the list.
 */
package app.gallery.video;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.data.store.cursor.MediaCursorReader;
import app.ui.adapter.VideoAdapter;
import app.gallery.item.MediaRecord;
import app.gallery.core.media.model.MediaMeta;

import com.norvano.gallery.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoFilesFragment extends Fragment implements ActionMode.Callback {

    /**
     * Starts empty, so the screen shows nothing when there are no arguments and no MediaStore
     * rows. Index i here matches index i of paths.
     */
    public ArrayList<MediaRecord> videos = new ArrayList<>();

    public VideoAdapter videoAdapter;

    public Cursor cursor;

    /**
     * Holds each record's label in the same order as videos; indexOf on this list turns a selected
     * path back into a videos index.
     */
    public ArrayList paths;
    public boolean inSelection = false;

    /**
     * Paths chosen for the info action. Only the first is used when a single video is selected,
     * and every entry must also be present in paths.
     */
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * The OK button shown after a delete finishes this mode, so the field must hold the running
     * mode by then. It is cleared when the mode ends.
     */
    public ActionMode actionMode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This projection is used only by the query made when there are no arguments.
        String[] proj = {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.LATITUDE,
                MediaStore.Video.VideoColumns.LONGITUDE,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.RESOLUTION
        };
        View view = inflater.inflate(R.layout.fragment_viewfiles, container, false);

        paths = new ArrayList();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The list passed under "data" replaces the field's empty list, and paths is built
            // from it in the same order.
            videos = bundle.getParcelableArrayList("data");

            for (int i = 0; i < videos.size(); i++) {

                paths.add(videos.get(i).label);


            }
            RecyclerView recyclerView = view.findViewById(R.id.rc);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayout);
            videoAdapter = new VideoAdapter(getActivity(), videos, paths);
            recyclerView.setAdapter(videoAdapter);

        } else {

            try {

                // DATE_ADDED with no direction sorts oldest first. With no rows, videos keeps its
                // empty initial list. An exception here is printed, and if it comes before
                // setAdapter the RecyclerView is left without an adapter.
                String orderBy = MediaStore.Video.Media.DATE_ADDED;
                cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, orderBy);

                if (cursor.getCount() > 0) {
                    videos = new ArrayList<>();
                    // get video items from folder

                    videos.addAll(MediaCursorReader.read(cursor, MediaMeta.VIDEO));
                }
                cursor.close();

                for (int i = 0; i < videos.size(); i++) {

                    paths.add(videos.get(i).label);


                }
                RecyclerView recyclerView = view.findViewById(R.id.rc);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayout);
                videoAdapter = new VideoAdapter(getActivity(),videos, paths);
                recyclerView.setAdapter(videoAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.action_menu, menu);
        // Returning true lets the action mode start with the inflated menu.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_delete) {
            // Deletion starts only after YES is pressed; NO just closes the dialog.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle("DELETE");
            dialogBuilder.setMessage("Do You Want to Delete the the Files");
            dialogBuilder.setPositiveButton("YES", (dialog, which) -> {
                VideoAdapter adapter = videoAdapter;
                boolean failed = false;
                // Each selected entry's string form is taken as a file path, and its MediaStore
                // Files rows with that _data are deleted. The delete is repeated if the file still
                // exists. failed records whether any file is still present afterwards.
                for (int i = 0; i < adapter.selected.size(); i++) {
                    Log.e("pass", adapter.selected.get(i).toString());
                    Context context = adapter.context;
                    File file = new File(adapter.selected.get(i).toString());
                    String[] selectionArgs = {file.getAbsolutePath()};
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri contentUri = MediaStore.Files.getContentUri("external");
                    contentResolver.delete(contentUri, "_data=?", selectionArgs);
                    if (file.exists()) {
                        contentResolver.delete(contentUri, "_data=?", selectionArgs);
                    }
                    failed |= file.exists();
                    // Entries whose label equals the deleted path are removed from the adapter's
                    // own item list.
                    for (int j = 0; j < adapter.items.size(); j++) {
                        if (adapter.items.get(j).label.equals(adapter.selected.get(i).toString())) {
                            adapter.items.remove(j);
                        }
                    }
                    // Keeps paths parallel to videos (it is also the player's playlist).
                    paths.remove(adapter.selected.get(i).toString());
                }
                // The same builder is reused for the result dialog. Its negative button is cleared
                // so the earlier NO button does not appear again, and OK ends the action mode,
                // which resets the selection.
                dialogBuilder.setTitle(failed ? "FAILED" : "SUCCESSFULL");
                dialogBuilder.setMessage(failed ? "Some Files were not Deleted" : "Successfully Deleted");
                dialogBuilder.setPositiveButton("OK", (dialog1, which1) -> {
                    actionMode.finish();
                });
                dialogBuilder.setNegativeButton(null, null);
                dialogBuilder.show();
            });
            dialogBuilder.setNegativeButton("NO", (dialogInterface, i) -> {

            });
            dialogBuilder.show();
            return true;


        } if (id==R.id.action_info)  {
            // With several videos selected, their sizes are read from extra and summed; otherwise
            // the details of the first selected video are shown.
            if (selectedPaths.size() > 1) {
                long selectedMediaSize = 0;
                for (int i = 0; i < selectedPaths.size(); i++) {
                    selectedMediaSize += videos.get(paths.indexOf(selectedPaths.get(i))).extra;
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle("Properties");
                String subMessage = "Contains \t" + selectedPaths.size() + "videos" + "\n" + "Total Size \t";
                BigDecimal bigDecimal = new BigDecimal(selectedMediaSize);
                // The total is divided by 1048576 and rounded up to two places. If the result is
                // not above 1, it is shown in KB instead. For example, 3145728 bytes gives 3.0 MB,
                // while exactly 1048576 bytes gives 1.00, which is not above 1, so it shows as
                // 1024.0 KB.
                BigDecimal result = bigDecimal.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP);
                float totalSize = result.floatValue();
                String sizeMessage;
                if (totalSize > 1)
                    sizeMessage = subMessage + totalSize + " MB";
                else {
                    result = bigDecimal.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP);
                    totalSize = result.floatValue();
                    sizeMessage = subMessage + totalSize + " KB";
                }
                dialogBuilder.setMessage(sizeMessage);
                dialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
                });
                dialogBuilder.show();
            } else {

                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.filedata);


                TextView name = dialog.findViewById(R.id.textView);

                TextView filepath = dialog.findViewById(R.id.textView2);
                TextView duration = dialog.findViewById(R.id.textView4);
                TextView format = dialog.findViewById(R.id.textView6);
                TextView dateadded = dialog.findViewById(R.id.textView8);
                TextView size = dialog.findViewById(R.id.textView10);
                Button button = dialog.findViewById(R.id.button);
                // Every field in this dialog comes from the selected video.
                int index = paths.indexOf(selectedPaths.get(0));
                String path = videos.get(index).label;

                // The name is the text after the last slash of the path; a path with no slash is
                // shown whole.
                name.setText(path.substring(path.lastIndexOf("/") + 1));
                filepath.setText(videos.get(index).label);
                format.setText("MPEG 4");

                // stamp is read as milliseconds and split into hours, minutes and seconds, so
                // 3723000 ms gives 01:02:03.
                long durationMs = videos.get(index).stamp;
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(durationMs),
                        TimeUnit.MILLISECONDS.toMinutes(durationMs) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMs)),
                        TimeUnit.MILLISECONDS.toSeconds(durationMs) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
                duration.setText(hms);
                // Integer division drops the remainder, so 1536500 bytes shows as 1500KB.
                size.setText(videos.get(index).extra / 1024 + "KB");


                button.setOnClickListener(view -> dialog.cancel());
                dialog.show();
            }
            return true;
        } else {
            // Returning false for any other item leaves it unhandled here.
            return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // However the mode ends, both selection lists are dropped and the list is redrawn so no
        // row stays marked.
        actionMode = null;
        inSelection = false;
        selectedPaths = new ArrayList<>();
        videoAdapter.selected = new ArrayList<>();
        videoAdapter.notifyDataSetChanged();
    }
}
