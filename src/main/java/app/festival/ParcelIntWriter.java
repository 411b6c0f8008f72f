/*
 * Writes two ints in order; a null second value throws NullPointerException on unboxing.
 */
package app.festival;

import android.os.Parcel;

public final class ParcelIntWriter {
    public static void writeIntPair(Parcel parcel, int first, Integer second) {
        parcel.writeInt(first);
        parcel.writeInt(second.intValue());
    }
}
