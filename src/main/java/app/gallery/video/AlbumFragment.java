/*
 * Lists the device's video folders with their video counts and opens one folder's videos on a new
 * screen. onCreateView inflates the list, creates the albums list and calls loadVideos, which
 * fills albums from MediaStore and binds it through AlbumAdapter. A swipe refresh empties the list
 * and reloads it a second later. Tapping a row queries that folder's videos by display name, turns
 * them into MediaRecord items and passes them under the key "data" to a VideoFilesFragment pushed
 * onto the back stack. All three paths share albums, whose order is the row order, so a clicked
 * position indexes straight into it.
 */
package app.gallery.video;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.base.data.store.cursor.MediaCursorReader;
import app.ui.adapter.AlbumAdapter;
import app.gallery.item.LabelCount;
import app.gallery.item.MediaRecord;
import app.gallery.core.media.model.MediaMeta;
import app.gallery.core.config.ConfigHelper;

import com.norvano.gallery.R;

import java.util.ArrayList;

public class AlbumFragment extends Fragment implements AdapterView.OnItemClickListener {

    public AlbumAdapter albumAdapter;
    /**
     * Holds the cursor of the last folder query made by onItemClick; loadVideos uses its own local
     * cursor, not this field.
     */
    public Cursor cursor = null;
    /**
     * One entry per folder, in the order loadVideos appended them, which is also the adapter's row
     * order. loadVideos only appends, so the list must be emptied before each reload or folders
     * appear twice.
     */
    public ArrayList<LabelCount> albums;
    public ArrayList<MediaRecord> selectedVideos;
    public ListView listView;
    public SwipeRefreshLayout refreshLayout;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public void loadVideos() {
        // The query returns one row per folder, ordered by that folder's latest date_taken, so
        // albums ends up newest folder first. Rows whose folder name is null or empty are skipped
        // below.
        String[] projection = new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA};
        // The selection closes the implicit WHERE parenthesis so that the rows are grouped by bucket
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        Log.v("ListingImages", " query count=" + cursor.getCount());
        if (cursor.moveToFirst()) {
            String bucket;
            String date;
            String data;
            long id;
            int bucketColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int idColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            do {
                bucket = cursor.getString(bucketColumn);
                date = cursor.getString(dateColumn);
                data = cursor.getString(dataColumn);
                id = cursor.getInt(idColumn);
                if (bucket != null && bucket.length() > 0) {
                    LabelCount labelCount = new LabelCount();
                    labelCount.label = bucket;
                    // The count comes from a second query on the display name, so two folders that
                    // share a name get the same total. It stays 0 if that query throws.
                    int count = 0;
                    try {
                        String selection = "bucket_display_name = ?";
                        String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
                        Cursor countCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{bucket}, sortOrder);
                        if (countCursor.getCount() > 0) {
                            count = countCursor.getCount();
                        }
                        countCursor.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    labelCount.count = count;
                    albums.add(labelCount);


                    Log.v("ListingImages", " bucket=" + bucket + "  date_taken=" + date + "  _data=" + data + " bucket_id=" + id);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // With no folders, the adapter and click listener are left as they were. The adapter is
        // created only once; later calls notify it and then hand it the same list again.
        if (albums.size() > 0) {
            if (albumAdapter == null) {
                albumAdapter = new AlbumAdapter(getActivity());
            } else {
                albumAdapter.notifyDataSetChanged();
            }
            albumAdapter.setItems(albums);
            listView.setAdapter(albumAdapter);
            listView.setOnItemClickListener(this);
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps directly into albums because the adapter was given this same list.
        String bucket = albums.get(position).label;
        try {
            ConfigHelper.apply(getActivity());
            String bucketPicture = "bucket_display_name = ?";
            String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, bucketPicture, new String[]{bucket}, orderBy);
            // A folder with no rows opens nothing. The cursor is closed in both cases unless the
            // query or the read throws first.
            if (cursor.getCount() > 0) {
                selectedVideos = new ArrayList<>();
                // get video items from folder

                selectedVideos.addAll(MediaCursorReader.read(cursor, MediaMeta.VIDEO));
                VideoFilesFragment videoFilesFragment = new VideoFilesFragment();

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", selectedVideos);
                videoFilesFragment.setArguments(bundle);
                // Using add rather than replace keeps this list underneath the new screen, and the
                // back stack entry lets Back return to it.
                getFragmentManager().beginTransaction()
                        .add(R.id.fragcontainer, videoFilesFragment, "FRAGVIEWFILES")
                        .addToBackStack(null)
                        .commit();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_album, container, false);

        // listView and albums must exist before loadVideos runs below, because it appends to
        // albums and binds it to listView.
        listView = view.findViewById(R.id.fragment_create_gallery_listview);
        albums = new ArrayList<>();

        refreshLayout = view.findViewById(R.id.refreshlyout);
        refreshLayout.setOnRefreshListener(
                () -> {
                    // Emptying the list and rebinding the adapter clears the screen at once. The
                    // reload runs one second later, only while the spinner is still showing, and
                    // then stops the spinner.
                    albums.clear();

                    if (albumAdapter != null) {
                        albumAdapter.setItems(albums);
                        listView.setAdapter(albumAdapter);
                    }
                    SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {

                        swipeRefreshLayout.postDelayed(
                                () -> {
                                    loadVideos();
                                    refreshLayout.setRefreshing(false);
                                    refreshLayout.setEnabled(true);
                                },
                                1000);
                    }


                });
        loadVideos();

        return view;
    }
}
