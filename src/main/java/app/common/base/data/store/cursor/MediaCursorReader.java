package app.common.base.data.store.cursor;

import android.database.Cursor;

import app.gallery.core.media.model.MediaMeta;
import app.gallery.item.MediaRecord;

import java.util.ArrayList;

/**
 * Turns the rows of a media query into MediaRecords: rank is the row's _id, label its _data path,
 * stamp its duration in ms and extra its _size in bytes.
 */
public class MediaCursorReader {

    public static ArrayList<MediaRecord> read(Cursor cursor, MediaMeta media) {
        ArrayList<MediaRecord> records = new ArrayList<>();
        int idColumn = cursor.getColumnIndex("_id");
        int dataColumn = cursor.getColumnIndex("_data");
        int durationColumn = cursor.getColumnIndex("duration");
        int sizeColumn = cursor.getColumnIndex("_size");
        // Reads from the first row whatever the cursor's position.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            MediaRecord record = new MediaRecord(cursor.getInt(idColumn), cursor.getString(dataColumn), media, cursor.getLong(durationColumn));
            record.extra = cursor.getLong(sizeColumn);
            records.add(record);
        }
        return records;
    }
}
