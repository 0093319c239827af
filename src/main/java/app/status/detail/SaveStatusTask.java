/*
 * Saves a status shown in GalleryDetailsActivity by copying its file with
 * StatusUtils.copyToStatusDir off the main thread, then reports the result in a toast from the
 * main thread. It matches DetailSaveStatusTask except that it takes a StatusModel.
 */
package app.status.detail;

import android.os.AsyncTask;
import android.os.Handler;

import app.model.StatusModel;
import app.statusutil.StatusUtils;

import com.norvano.gallery.StatusSever.GalleryDetailsActivity;

public class SaveStatusTask extends AsyncTask<Void, Void, Boolean> {

    public final StatusModel         statusItem;
    public final GalleryDetailsActivity activity;


    public SaveStatusTask(GalleryDetailsActivity activity, StatusModel statusItem) {
        this.activity = activity;
        this.statusItem = statusItem;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // The returned Boolean becomes onPostExecute's result: true selects the "Status saved"
        // toast and false selects "Failed to save".
        return StatusUtils.copyToStatusDir(statusItem.filePath);
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        new Handler().postDelayed(new SaveToastDismissRunnable(), 1000);

        if (result)
            StatusUtils.showToast(activity.getApplicationContext(), "Status saved");
        else
            StatusUtils.showToast(activity.getApplicationContext(), "Failed to save");
    }

    public class SaveToastDismissRunnable implements Runnable {
        @Override
        public void run() {

        }
    }



}
