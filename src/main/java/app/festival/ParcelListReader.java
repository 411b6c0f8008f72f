/*
 * Reads one element with the creator, appends it to the list, and returns start plus length as the
 * caller's next position.
 */
package app.festival;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelListReader {
    public static int readAndAddItem(Parcelable.Creator creator, Parcel parcel, ArrayList arrayList, int start, int length) {
        arrayList.add(creator.createFromParcel(parcel));
        return start + length;
    }
}
