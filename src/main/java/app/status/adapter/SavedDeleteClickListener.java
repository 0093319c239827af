/*
 * Click handler that starts a DeleteSavedStatusTask for the bound item. Each tap makes a new task,
 * since an AsyncTask instance can execute only once.
 */
package app.status.adapter;

import android.view.View;

import app.model.SavedModel;

public class SavedDeleteClickListener implements View.OnClickListener {
    public final SavedStatusAdapter adapter;
    public final SavedModel item;

    public SavedDeleteClickListener(SavedStatusAdapter adapter, final SavedModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        new DeleteSavedStatusTask(adapter, item).execute();
    }
}
