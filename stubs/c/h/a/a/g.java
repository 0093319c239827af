// Stand-in for the Android Image Cropper library's crop options, written for this project; only
// what DashActivity and the crop screen c.h.a.a.e_2 use.
package c.h.a.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.theartofdev.edmodo.cropper.CropImageView;

/** Options sent to the crop screen: e = the guidelines over the crop frame. */
public class g implements Parcelable {
    public CropImageView.d_2 e = CropImageView.d_2.OFF;

    public g() {
    }

    protected g(Parcel in) {
        e = CropImageView.d_2.values()[in.readInt()];
    }

    /** Checks the options before they are sent. */
    public void a() {
        if (e == null) {
            throw new IllegalArgumentException("Cannot set guidelines to null");
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(e.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<g> CREATOR = new Creator<g>() {
        @Override
        public g createFromParcel(Parcel in) {
            return new g(in);
        }

        @Override
        public g[] newArray(int size) {
            return new g[size];
        }
    };
}
