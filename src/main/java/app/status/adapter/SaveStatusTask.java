/*
 * Saves one status by copying its file to the status directory on a background thread, then shows
 * the result on the UI thread. On success the tapped button gets the selected download icon, the
 * item is flagged selected and taken out of the adapter's list, and the list is redrawn. A failure
 * only shows a toast.
 */
package app.status.adapter;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import app.model.StatusModel;
import app.statusutil.StatusUtils;

import com.norvano.gallery.R;

public class SaveStatusTask extends AsyncTask<Void, Void, Boolean> {
    public final StatusAdapter adapter;
    public final StatusModel item;
    /**
     * Changed directly on success, not through a rebind of its row.
     */
    public final ImageView imageView;

    public SaveStatusTask(final StatusAdapter adapter, final StatusModel item, final ImageView imageView) {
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

    public class SaveStatusDelayRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    @Override
    public void onPostExecute(final Boolean success) {
        super.onPostExecute(success);
        new Handler().postDelayed(new SaveStatusDelayRunnable(), 1000);
        if (success) {
            StatusUtils.showToast(adapter.context, "Status saved");
            imageView.setImageResource(R.drawable.download_big_select);
            this.item.selected = true;
            adapter.items.remove(item);
            adapter.notifyDataSetChanged();
        } else {
            StatusUtils.showToast(adapter.context, "Failed to save");
        }

        // Evaluated after both outcomes, so onListEmpty runs whenever the list is empty here, even
        // after a failed save.
        if (adapter.items.isEmpty()) {
            StatusAdapter.StatusListener sListener = adapter.listener;
            if (sListener != null) {
                sListener.onListEmpty();
            }
        }
    }


}
