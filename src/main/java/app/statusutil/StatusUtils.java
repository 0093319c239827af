/*
 * Static helpers that locate the source .Statuses folder and the app's download folder under
 * external storage, copy, check and delete files, share a file through a content URI, launch the
 * messaging app and show toasts. loadStatuses ties these together, turning either folder into
 * SavedModel entries sorted newest first. State is shared through static fields: the current
 * toast, a share flag cleared by a delayed Runnable, and the folder last listed.
 */
package app.statusutil;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.filesort.LastModifiedComparator;
import app.model.SavedModel;

import com.norvano.gallery.R;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class StatusUtils
{
    /**
     * Kept so showToast can cancel the previous toast before showing a new one, leaving at most
     * one on screen.
     */
    public static Toast lastToast;
    /**
     * Set by shareMedia and cleared by ResetShareFlag 1000 ms later; while true, further share
     * calls return at once.
     */
    public static boolean sharing = false;
    public static File statusDir;

    public static File getWhatsAppStatusDir()
    {
        File whatsAppStatusDir = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
        return whatsAppStatusDir;
    }

    public static File getStatusDir()
    {
        File downloadDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader" + File.separator);
        // The folder and any missing parents are created only when absent; null is returned only
        // when that creation fails, so callers must allow for null.
        if (!downloadDir.exists() && !downloadDir.isDirectory())
        {
            if (!downloadDir.mkdirs())
            {
                return null;
            }
        }
        return downloadDir;
    }

    public static void showToast(final Context context, String msg)
    {
        if (lastToast != null)
        {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        lastToast.show();
    }

    public static int getSelectableBackground(Context context)
    {
        // Resolves the theme's selectableItemBackground to a resource id, or 0 when the theme
        // gives none; the array is recycled only after the id is read.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        int resId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        return resId;
    }

    public static int getSelectableBackgroundBorderless(Context context)
    {
        int[] attrs;
        if (Build.VERSION.SDK_INT >= 21)
        {
            attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
        }
        else
        {
            attrs = new int[]{R.attr.selectableItemBackground};
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs);
        int resId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        return resId;
    }

    public static boolean statusExists(String fileName)
    {
        try
        {
            // Checks by file name alone in the download folder; any exception while doing so is
            // reported as false.
            File thisFile = new File(getStatusDir() + File.separator + fileName);
            Log.d("myFile", thisFile.getAbsolutePath());
            return thisFile.exists();
        }
        catch (Exception e)
        {
            return false;
        }

    }

    public static boolean isVideo(String filePath)
    {
        // The type is guessed from the name's extension only, not the content; a null guess, as
        // for a name without a known extension, gives false.
        String type = URLConnection.guessContentTypeFromName(filePath);
        return type != null && type.startsWith("video");
    }

    public static boolean copyToStatusDir(String filePath)
    {
        try
        {
            File src = new File(filePath);
            File dst = getStatusDir();
            // The copy keeps the source name, which is what statusExists and the duplicate check
            // in loadStatuses match on; any failure yields false.
            org.apache.commons.io.FileUtils.copyFileToDirectory(src, dst);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String path)
    {
        try
        {
            File file = new File(path);
            // A path that does not exist counts as already deleted and returns true; otherwise the
            // result of delete is returned.
            if (file.exists())
            {
                return file.delete();
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public static void openWhatsApp(Context context)
    {
        try
        {
            Intent sendIntent = context.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            // Any failure to start the launch intent ends in a toast asking to install the app.
            context.startActivity(sendIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }

    @SuppressLint("WrongConstant")
    public static void shareMedia(final Context context, String filePath)
    {
        // Calls within 1000 ms of a share are ignored; new Handler uses the calling thread's
        // Looper, so this must run on a thread that has one.
        if (sharing)
        {
            return;
        }
        sharing = true;
        new Handler().postDelayed(new ResetShareFlag(), 1000);
        // The authority is the package name plus a fixed suffix and must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri mSaveImageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", new File(filePath));
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, mSaveImageUri);
        whatsappIntent.setType(isVideo(filePath) ? "video/*" : "image/*");
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try
        {
            context.startActivity(whatsappIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            ex.printStackTrace();
            showToast(context, "Not any app to handle this action");
        }
    }

    /**
     * Fills listFiles from the source statuses folder when fileType is 5, otherwise from the
     * download folder; the list is cleared first, so every early return leaves it empty.
     */
    public static void loadStatuses(int fileType, ArrayList<SavedModel> listFiles)
    {
        listFiles.clear();
        if (fileType == 5)
        {
            try
            {
                statusDir = getWhatsAppStatusDir();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
        else
        {
            statusDir = getStatusDir();
        }

        if (statusDir == null || !statusDir.exists() || !statusDir.isDirectory())
        {
            return;
        }

        List<File> mytempfiles;

        if (fileType == 5)
        {
            // Only files changed within 86,400,000 ms (24 h) of now are listed.
            // listFiles gives null for a folder that cannot be read; that counts as no files.
            File[] recentFiles = statusDir.listFiles(new RecentFileFilter(System.currentTimeMillis()));
            mytempfiles = new ArrayList<>(Arrays.asList(recentFiles != null ? recentFiles : new File[0]));
            File downloadDir = getStatusDir();
            // A missing or unreadable download folder is treated as empty, so nothing is filtered
            // out.
            File[] myFolder = downloadDir != null ? downloadDir.listFiles() : null;
            if (myFolder == null)
            {
                myFolder = new File[0];
            }
            List<File> duplicates = new ArrayList<File>();

            // skip statuses that were already saved
            for (File temp : mytempfiles)
            {
                for (File x : myFolder)
                {
                    // Matching is by name only; removeAll then drops the same File objects
                    // collected here.
                    if (temp.getName().equals(x.getName()))
                    {
                        duplicates.add(temp);
                    }
                }
            }

            mytempfiles.removeAll(duplicates);
        }
        else
        {
            File[] savedFiles = statusDir.listFiles();
            mytempfiles = Arrays.asList(savedFiles != null ? savedFiles : new File[0]);
        }

        List<File> files = new ArrayList<>();
        files.addAll(mytempfiles);

        // Newest first: files modified at 3000 and 1000 ms come out in that order.
        Collections.sort(files, LastModifiedComparator.DESCENDING);

        for (File file : files)
        {
            String type = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
            // Images get type 1 and videos type 2; files of any other or unknown type are left out
            // of the list.
            if (type != null && type.startsWith("image"))
            {
                SavedModel model = new SavedModel(1, file.getAbsolutePath(), file.getName());
                listFiles.add(model);
            }
            else if (isVideo(file.getAbsolutePath()))
            {
                SavedModel model = new SavedModel(2, file.getAbsolutePath(), file.getName());
                listFiles.add(model);
            }
        }
    }

    public static class ClearShareFlag implements Runnable
    {
        @Override
        public void run()
        {
            sharing = false;
        }
    }

    public static class ResetShareFlag implements Runnable
    {
        @Override
        public void run()
        {
            sharing = false;
        }
    }

    /**
     * Accepts files modified within the last day.
     */
    public static class RecentFileFilter implements FileFilter
    {
        /**
         * Reference time in ms, taken once so every file is measured against the same moment.
         */
        public final long timestamp;

        public RecentFileFilter(final long timestamp)
        {
            this.timestamp = timestamp;
        }

        @Override
        public boolean accept(final File pathname)
        {
            // E.g. timestamp 100,000,000 and lastModified 20,000,000 differ by 80,000,000, within
            // the day, so accepted; a file dated after timestamp gives a negative difference and
            // is accepted too.
            return timestamp - pathname.lastModified() <= 86400000L;
        }
    }
}
