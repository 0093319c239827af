/*
 * Copies a saved status file into the status directory off the UI thread, then updates the row
 * that started it. doInBackground returns the result of StatusUtils.copyToStatusDir. On success,
 * onPostExecute sets the tapped button to the selected download icon, marks the item selected and
 * removes it from the adapter's list before redrawing.
 */
package app.status.adapter;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;

import app.status.detail.DownloadsStatusFragment;
import app.model.SavedModel;
import app.statusutil.StatusUtils;

import com.norvano.gallery.R;

public class SaveSavedStatusTask extends AsyncTask<Void, Void, Boolean> {
    public final SavedStatusAdapter adapter;
    public final SavedModel item;
    /**
     * The download button of the tapped row; on success it is set straight to the selected icon.
     */
    public final ImageView imageView;

    public SaveSavedStatusTask(final SavedStatusAdapter adapter, final SavedModel item, final ImageView imageView) {
        this.adapter = adapter;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return StatusUtils.copyToStatusDir(item.filePath);
    }

    public class SaveSavedDelayRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    @Override
    public void onPostExecute(final Boolean success) {
        super.onPostExecute(success);
        new Handler().postDelayed(new SaveSavedDelayRunnable(), 1000);
        if (success) {
            StatusUtils.showToast(adapter.context, "Status saved");
            imageView.setImageResource(R.drawable.download_big_select);
            this.item.selected = true;
            adapter.items.remove(item);
            adapter.notifyDataSetChanged();
        } else {
            StatusUtils.showToast(adapter.context, "Failed to save");
        }

        // Checked after both outcomes. The static delete menu item's icon is reset only when a
        // listener is set and the fragment holds that item.
        if (adapter.items.isEmpty()) {
            SavedStatusAdapter.SavedListener sListener = adapter.listener;
            if (sListener != null) {
                MenuItem deleteMenuItem = DownloadsStatusFragment.deleteMenuItem;
                if (deleteMenuItem != null) {
                    deleteMenuItem.setIcon(R.drawable.ic_menu_delete);
                }
            }
        }
    }


}
