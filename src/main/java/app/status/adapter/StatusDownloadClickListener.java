/*
 * Handles the download button of a status row, choosing the action from the adapter's mode at
 * click time. Outside mode 6 it saves the item with SaveStatusTask, unless StatusUtils says a file
 * with that name already exists, in which case the tap does nothing. In mode 6 it shares the file,
 * unless sharing is blocked on the adapter.
 */
package app.status.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.model.StatusModel;
import app.statusutil.StatusUtils;

public class StatusDownloadClickListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final StatusModel item;
    public final StatusAdapter.StatusViewHolder holder;

    public StatusDownloadClickListener(final StatusAdapter adapter, final StatusModel item, final StatusAdapter.StatusViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if (adapter.mode != 6) {
            final StatusModel item = this.item;
            final ImageView downloadShare = holder.downloadButton;
            Log.d("myFilName", item.toString());
            if (!StatusUtils.statusExists(item.fileName)) {
                new SaveStatusTask(adapter, item, downloadShare).execute();
            }
        } else {
            if (!adapter.sharingBlocked) {
                StatusUtils.shareMedia(adapter.context, this.item.filePath);
            }
        }
    }
}
