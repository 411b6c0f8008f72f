/*
 * Holds an int control code and a URL as one metadata entry that can cross a Parcel. The entry
 * methods defer to EntryDefaults, and the parcel methods write and read the two fields in one
 * fixed order.
 */
package ait;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.m_2;
import com.google.android.exoplayer2.q_2;

import java.util.Objects;

import metadata.EntryDefaults;
import metadata.Metadata;
import text.StringSizes;

public final class AitEntry implements Metadata.Entry {

    /**
     * Reads the url first and the control code second, matching writeToParcel, so swapping either
     * side would misread the parcel. A null url string fails here with a NullPointerException.
     */
    public static final Parcelable.Creator<AitEntry> CREATOR = new Parcelable.Creator() {

        @Override
        public final Object createFromParcel(Parcel parcel) {
            String url = parcel.readString();
            Objects.requireNonNull(url);
            return new AitEntry(parcel.readInt(), url);
        }

        @Override
        public final Object[] newArray(int i) {
            return new AitEntry[i];
        }
    };
    public final int controlCode;
    public final String url;

    public AitEntry(int i, String str) {
        this.controlCode = i;
        this.url = str;
    }

    @Override
    public final byte[] wrappedBytes() {
        return EntryDefaults.wrappedBytes(this);
    }

    @Override
    public final void populate(q_2.b_2 builder) {
        EntryDefaults.populate(this, builder);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final m_2 wrappedFormat() {
        return EntryDefaults.wrappedFormat(this);
    }

    @Override
    public final String toString() {
        int i = this.controlCode;
        String str = this.url;
        // The capacity of 33 on top of the url length covers the 22 fixed characters plus an int
        // of up to 11 characters, such as -2147483648.
        return new StringBuilder(StringSizes.lengthPlus(str, 33)).append("Ait(controlCode=").append(i).append(",url=").append(str).append(")").toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }
}
