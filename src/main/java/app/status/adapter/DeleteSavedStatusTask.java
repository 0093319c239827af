/*
 * Deletes one saved status file off the UI thread, then updates the saved list. doInBackground
 * returns the result of StatusUtils.deleteFile for the item's path. onPostExecute runs back on the
 * UI thread and shows a toast. Only on success does it remove the item from the adapter's shared
 * list and redraw.
 */
package app.status.adapter;

import android.os.AsyncTask;
import android.view.MenuItem;

import app.status.detail.DownloadsStatusFragment;
import app.model.SavedModel;
import app.statusutil.StatusUtils;

import com.norvano.gallery.R;

public class DeleteSavedStatusTask extends AsyncTask<Void, Void, Boolean> {
    public final SavedStatusAdapter adapter;
    public final SavedModel item;

    public DeleteSavedStatusTask(final SavedStatusAdapter adapter, final SavedModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return StatusUtils.deleteFile(item.filePath);
    }

    @Override
    public void onPostExecute(final Boolean success) {
        super.onPostExecute(success);
        if (success) {
            StatusUtils.showToast(adapter.context, "Status deleted");
            adapter.items.remove(this.item);
            adapter.notifyDataSetChanged();
        } else {
            StatusUtils.showToast(adapter.context, "Failed to delete");
        }

        // Checked after both outcomes, so a failed delete on an already empty list also reaches
        // this branch. The icon of the downloads fragment's static menu item is reset only when a
        // listener is set and that item exists.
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
