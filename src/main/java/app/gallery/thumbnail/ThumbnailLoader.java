package app.gallery.thumbnail;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.Executor;

/**
 * Loads video thumbnails off the main thread, on Android's shared background pool. The cache is
 * shared by all loaders, since VideoAdapter makes a new loader on every bind.
 */
public class ThumbnailLoader {

    /** Shown while a thumbnail loads, and kept when a video has none. */
    public static Drawable placeholder = new ColorDrawable(Color.DKGRAY);

    private static final LruCache<String, Bitmap> cache = new LruCache<>(64);
    private static Handler handler;

    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public Bitmap getBitmapFromCache(String key, int w, int h) {
        return cache.get(key + "_" + w + "x" + h);
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Looks the video's path up by its id, makes a w x h thumbnail from the file, caches it and
     * posts it to the view.
     */
    public static class LoadTask implements Runnable {
        public ThumbnailLoader loader;
        public ImageView imageView;
        public long id;
        public int w;
        public int h;

        public LoadTask(ThumbnailLoader loader, ImageView imageView, long id, int w, int h) {
            this.loader = loader;
            this.imageView = imageView;
            this.id = id;
            this.w = w;
            this.h = h;
        }

        @Override
        public void run() {
            String path = null;
            Cursor cursor = imageView.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA}, MediaStore.Video.Media._ID + "=?", new String[]{String.valueOf(id)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            if (path == null) {
                return;
            }
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            if (frame == null) {
                return;
            }
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(frame, w, h);
            cache.put(id + "_" + w + "x" + h, bitmap);
            ImageSetter imageSetter = new ImageSetter();
            imageSetter.imageView = imageView;
            imageSetter.bitmap = bitmap;
            getHandler().post(imageSetter);
        }
    }

    public static class ImageSetter implements Runnable {
        public ImageView imageView;
        public Bitmap bitmap;

        @Override
        public void run() {
            imageView.setImageBitmap(bitmap);
        }
    }
}
