/*
 * Describes which stages to include, either every stage or a list of stage ids, as a Parcelable
 * sealed type. Each variant has its own CREATOR, so the Parcel holds only that variant's payload.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable

sealed class StageFilter : Parcelable {
    object AllStages : StageFilter() {
        override fun describeContents(): Int = 0

        /**
         * Writes a single Int 1, which CREATOR reads and discards, so both sides stay in step.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AllStages> = object : Parcelable.Creator<AllStages> {
            override fun createFromParcel(source: Parcel): AllStages {
                source.readInt()
                return AllStages
            }

            override fun newArray(size: Int): Array<AllStages?> = arrayOfNulls(size)
        }
    }

    class StageIds(
        var ids: ArrayList<Int>
    ) : StageFilter() {
        companion object CREATOR : Parcelable.Creator<StageIds> {
            /**
             * Reads an Int count and then that many Ints, so for ids [3, 7] the Parcel holds 2, 3,
             * 7.
             */
            override fun createFromParcel(source: Parcel): StageIds {
                val size = source.readInt()
                return StageIds(
                    ArrayList<Int>(size).apply {
                        for (i in 0 until size) {
                            add(source.readInt())
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<StageIds?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        /**
         * Must write the size of ids before the values so that createFromParcel reads them
         * correctly.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            ListParcelWriter.writeSizeAndIterator(ids, dest).forEach {
                dest.writeInt(it)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StageIds) return false
            if (ids != other.ids) return false
            return true
        }

        /**
         * ids is a var holding a mutable list, so the hash follows whatever the list currently
         * contains.
         */
        override fun hashCode(): Int {
            return ids.hashCode()
        }

        override fun toString(): String {
            return "Stages(ids=$ids)"
        }
    }
}
