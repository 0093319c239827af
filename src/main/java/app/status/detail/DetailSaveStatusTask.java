/*
 * Copies the file of a saved item with StatusUtils.copyToStatusDir on a background thread, then
 * shows a success or failure toast on the main thread using the activity's application context.
 * Start it with execute() from the main thread.
 */
package app.status.detail;

import android.os.AsyncTask;
import android.os.Handler;

import app.model.SavedModel;
import app.statusutil.StatusUtils;

import com.norvano.gallery.StatusSever.GallerysssSavedDetailsActivity;

public class DetailSaveStatusTask extends AsyncTask<Void, Void, Boolean> {

    public final SavedModel          status;
    public final GallerysssSavedDetailsActivity activity;


    public DetailSaveStatusTask(GallerysssSavedDetailsActivity activity, SavedModel status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return StatusUtils.copyToStatusDir(status.filePath);
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // new Handler() binds to the main looper here, since onPostExecute runs on the main
        // thread, so the runnable runs there about 1000 ms later.
        new Handler().postDelayed(new DetailSaveToastDismissRunnable(), 1000);

        if (result)
            StatusUtils.showToast(activity.getApplicationContext(), "Status saved");
        else
            StatusUtils.showToast(activity.getApplicationContext(), "Failed to save");
    }

    public class DetailSaveToastDismissRunnable implements Runnable {
        @Override
        public void run() {

        }
    }
}
