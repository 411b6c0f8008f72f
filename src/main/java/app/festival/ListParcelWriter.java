/*
 * Writes the list size to the parcel and returns the list's iterator, so the caller writes each
 * element after the count.
 */
package app.festival;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListParcelWriter {
    public static <T> Iterator<T> writeSizeAndIterator(ArrayList<T> arrayList, Parcel parcel) {
        parcel.writeInt(arrayList.size());
        return arrayList.iterator();
    }
}
