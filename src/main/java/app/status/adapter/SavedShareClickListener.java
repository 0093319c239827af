/*
 * Sends a saved status file to one target app, chosen by package name, through an ACTION_SEND
 * intent. A FileProvider content URI built from the package name wraps the file path, and
 * StatusUtils.isVideo picks a video or image MIME type. The static StatusUtils.sharing flag is
 * cleared later by a posted ResetShareFlag, and it debounces taps across both adapters.
 */
package app.status.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.core.content.FileProvider;

import app.model.SavedModel;
import app.statusutil.StatusUtils;

import java.io.File;

public class SavedShareClickListener implements View.OnClickListener {
    public final SavedStatusAdapter adapter;
    public final SavedModel item;

    public SavedShareClickListener(final SavedStatusAdapter adapter, final SavedModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.sharingBlocked) {
            Context context = adapter.context;
            SavedModel item = this.item;
            // ignore repeated taps until the unlock runs
            if (!StatusUtils.sharing) {
                StatusUtils.sharing = true;
                new Handler().postDelayed(new StatusUtils.ResetShareFlag(), 1000L);
                // getUriForFile throws IllegalArgumentException if this authority is not a
                // declared FileProvider or the file lies outside its configured paths.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", new File(item.filePath));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setPackage("com.whatsapp");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setType(StatusUtils.isVideo(item.filePath) ? "video/*" : "image/*");
                intent.addFlags(2);
                // If no activity in the target package accepts the intent, the user gets a toast
                // instead of a crash, and the posted reset still clears the flag.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    StatusUtils.showToast(context, "Install WhatsApp first");
                }
            }
        }
    }
}
