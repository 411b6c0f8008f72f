/*
 * Parcelable filter over festival dates: either no restriction or a list of date ids. Each
 * subclass has its own CREATOR, and no type tag is written, so the reader must already know which
 * subclass it is reading.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable

sealed class DateFilter : Parcelable {
    object AnyDate : DateFilter() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes one placeholder int so that the matching createFromParcel has exactly one int
            // to consume.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AnyDate> {
            override fun createFromParcel(parcel: Parcel): AnyDate {
                parcel.readInt() // Read and ignore value
                return AnyDate
            }

            override fun newArray(size: Int): Array<AnyDate?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class DateIds(var ids: ArrayList<Int>) : DateFilter() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // createFromParcel expects a size int followed by that many ints, so ids [3, 7] must
            // end up in the parcel as 2, 3, 7.
            ListParcelWriter.writeSizeAndIterator(ids, out).forEach {
                out.writeInt(it)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DateIds> {
                override fun createFromParcel(parcel: Parcel): DateIds {
                    val size = parcel.readInt()
                    val results = ArrayList<Int>(size)
                    repeat(size) { results.add(parcel.readInt()) }
                    return DateIds(results)
                }

                override fun newArray(size: Int): Array<DateIds?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
