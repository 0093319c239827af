/*
 * Carries a rank, label, timestamp and extra value through a Parcel.
 */
package app.gallery.item;

import android.os.Parcel;
import android.os.Parcelable;

import app.gallery.core.media.model.MediaMeta;

public class MediaRecord implements Parcelable {
    /**
     * Required by Parcelable to rebuild records from a parcel.
     */
    public static final Creator<MediaRecord> CREATOR = new Creator() {
        public MediaRecord createFromParcel(Parcel in) {
            return new MediaRecord(in);
        }

        public MediaRecord[] newArray(int size) {
            return new MediaRecord[size];
        }
    };
    public long extra;
    public String label;
    public int rank;
    public long stamp;

    public MediaRecord(int rank, String label, MediaMeta media, long stamp) {
        this.rank = rank;
        this.label = label;
        this.stamp = stamp;
    }

    /**
     * Reads fields in the order writeToParcel writes them; a nonzero flag byte means a long
     * follows, which is read and dropped so stamp and extra stay aligned.
     */
    public MediaRecord(Parcel in) {
        rank = in.readInt();
        label = in.readString();
        if (in.readByte() != (byte) 0) {
            in.readLong();
        }
        stamp = in.readLong();
        extra = in.readLong();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the parcel constructor: rank, label, flag byte, stamp, extra.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rank);
        dest.writeString(this.label);
        // flag: no optional value follows
        dest.writeByte((byte) 0);
        dest.writeLong(this.stamp);
        dest.writeLong(this.extra);
    }
}
