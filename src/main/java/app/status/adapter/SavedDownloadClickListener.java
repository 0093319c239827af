/*
 * Handles the download button of a saved row, choosing the action from the adapter's mode at click
 * time. In any mode other than 6 it saves the item through SaveSavedStatusTask, unless StatusUtils
 * reports that a file with that name already exists, in which case the tap does nothing. In mode 6
 * it shares the file instead, unless sharing is blocked on the adapter.
 */
package app.status.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.model.SavedModel;
import app.statusutil.StatusUtils;

public class SavedDownloadClickListener implements View.OnClickListener {
    public final SavedStatusAdapter adapter;
    public final SavedModel item;
    public final SavedStatusAdapter.SavedViewHolder holder;

    public SavedDownloadClickListener(final SavedStatusAdapter adapter, final SavedModel item, final SavedStatusAdapter.SavedViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if (adapter.mode != 6) {
            final SavedModel item = this.item;
            final ImageView downloadShare = holder.downloadButton;
            Log.d("myFilName", item.toString());
            if (!StatusUtils.statusExists(item.fileName)) {
                new SaveSavedStatusTask(adapter, item, downloadShare).execute();
            }
        } else {
            if (!adapter.sharingBlocked) {
                StatusUtils.shareMedia(adapter.context, this.item.filePath);
            }
        }
    }
}
