package app.gallery.core.ui.dialog;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.norvano.gallery.VideoPlayre.MainActivity;

/**
 * OK of the storage-permission rationale dialog: asks for read access with the request code
 * MainActivity.onRequestPermissionsResult checks (1233).
 */
public class PermissionOkListener implements DialogInterface.OnClickListener {

    public MainActivity activity;

    public PermissionOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1233);
    }
}
