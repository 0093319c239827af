/*
 * Deletes one status file on a background thread, then reports the result with a toast. On success
 * the item is removed from the adapter's list by equality, and the whole adapter is told to
 * redraw.
 */
package app.status.adapter;

import android.os.AsyncTask;

import app.model.StatusModel;
import app.statusutil.StatusUtils;

/**
* Async task to delete the status from filesystem
* */

public class DeleteStatusTask extends AsyncTask<Void, Void, Boolean> {
    public final StatusAdapter adapter;
    public final StatusModel item;

    public DeleteStatusTask(final StatusAdapter adapter, final StatusModel item) {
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

        // Runs after either outcome, so onListEmpty fires whenever the list is empty at this
        // point, including after a failed delete.
        if (adapter.items.isEmpty()) {
            StatusAdapter.StatusListener sListener = adapter.listener;
            if (sListener != null) {
                sListener.onListEmpty();
            }
        }
    }
}
