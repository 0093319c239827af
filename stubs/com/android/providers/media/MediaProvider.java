// Stand-in for the phone's media database (MediaStore's provider, authority "media"), written for this
// project; one SQLite "files" table answers the app's image, video and file queries, and scan() indexes
// the image and video files of a folder the way the phone's media scanner would.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class MediaProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // No file name: the table lives in memory for as long as the provider does.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, bucket_id INTEGER, bucket_display_name TEXT, mime_type TEXT, media_type INTEGER,"
                        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, latitude REAL, longitude REAL,"
                        + " _size INTEGER, duration INTEGER, resolution TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The rows a URI stands for: .../images/media and .../video/media one kind, .../file all. */
    private static String kindOf(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/images/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        if (path.contains("/video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return null;
    }

    private static String where(Uri uri, String selection) {
        String kind = kindOf(uri);
        if (kind == null) {
            return selection;
        }
        return selection == null ? kind : kind + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Not strict, so a selection may close the WHERE parenthesis and add a GROUP BY, as the
        // phone's provider allowed.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        String kind = kindOf(uri);
        if (kind != null) {
            builder.appendWhere(kind);
        }
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert("files", null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // As on the phone, deleting a row deletes its file too.
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor rows = db.query("files", new String[]{"_data"}, where(uri, selection), selectionArgs, null, null, null)) {
            while (rows.moveToNext()) {
                if (rows.getString(0) != null) {
                    new File(rows.getString(0)).delete();
                }
            }
        }
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Indexes every image and video file under folder (and its subfolders) from the files themselves. */
    public static void scan(Context context, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(context, file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mimeType = dot < 0 ? null : mimeTypeOf(name.substring(dot + 1).toLowerCase());
            if (mimeType == null) {
                continue;
            }
            boolean video = mimeType.startsWith("video/");
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("title", name.substring(0, dot));
            values.put("bucket_id", folder.getAbsolutePath().hashCode());
            values.put("bucket_display_name", folder.getName());
            values.put("mime_type", mimeType);
            values.put("media_type", video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            values.put("_size", file.length());
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("datetaken", file.lastModified());
            if (video) {
                values.put("duration", mp4DurationMs(file));
            }
            context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        }
    }

    private static String mimeTypeOf(String extension) {
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
            case "m4v":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mkv":
                return "video/x-matroska";
            case "webm":
                return "video/webm";
            case "avi":
                return "video/avi";
            case "mov":
                return "video/quicktime";
            default:
                return null;
        }
    }

    /**
     * Duration in ms from the movie header (moov/mvhd, version 0 or 1) of an MP4 / 3GP / MOV file;
     * null when the file has none.
     */
    static Long mp4DurationMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long[] moov = findBox(in, 0, in.length(), "moov");
            long[] mvhd = moov == null ? null : findBox(in, moov[0], moov[1], "mvhd");
            if (mvhd == null) {
                return null;
            }
            in.seek(mvhd[0]);
            int version = in.readUnsignedByte();
            // flags, then creation and modification times (32-bit in version 0, 64-bit in version 1)
            in.skipBytes(version == 1 ? 3 + 16 : 3 + 8);
            long timescale = in.readInt() & 0xffffffffL;
            long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
            return timescale == 0 ? null : duration * 1000 / timescale;
        } catch (IOException e) {
            return null;
        }
    }

    /** {payload start, box end} of the first box of the given type between start and end, or null. */
    private static long[] findBox(RandomAccessFile in, long start, long end, String type) throws IOException {
        long offset = start;
        while (offset + 8 <= end) {
            in.seek(offset);
            long size = in.readInt() & 0xffffffffL;
            byte[] name = new byte[4];
            in.readFully(name);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - offset;
            }
            if (new String(name, StandardCharsets.ISO_8859_1).equals(type)) {
                return new long[]{offset + header, offset + size};
            }
            if (size < header) {
                return null;
            }
            offset += size;
        }
        return null;
    }
}
