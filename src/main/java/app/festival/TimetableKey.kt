/*
 * Identifies which timetable to show: one by id, an event timetable by id, or all of them, as a
 * Parcelable sealed type. The two id variants write and read a single Int. AllTimetable writes a
 * placeholder Int that its CREATOR discards before it returns the singleton.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable

sealed class TimetableKey : Parcelable {
    class TimetableById(val id: Int) : TimetableKey() {
        companion object CREATOR : Parcelable.Creator<TimetableById> {
            override fun createFromParcel(source: Parcel): TimetableById = TimetableById(
                source.readInt()
            )

            override fun newArray(size: Int): Array<TimetableById?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
        }

        /**
         * Checks the class, so TimetableById(5) and EventTimetableById(5) are unequal even though
         * both hash to 5.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TimetableById) return false
            if (id != other.id) return false
            return true
        }

        /**
         * Returns id itself, so id 42 hashes to 42.
         */
        override fun hashCode(): Int {
            return id
        }

        override fun toString(): String {
            return "Timetable(id=$id)"
        }
    }

    class EventTimetableById(val id: Int) : TimetableKey() {
        companion object CREATOR : Parcelable.Creator<EventTimetableById> {
            override fun createFromParcel(source: Parcel): EventTimetableById = EventTimetableById(
                source.readInt()
            )

            override fun newArray(size: Int): Array<EventTimetableById?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EventTimetableById) return false
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            return id
        }

        override fun toString(): String {
            return "EventTimetable(id=$id)"
        }
    }

    object AllTimetable : TimetableKey() {
        override fun describeContents(): Int = 0

        /**
         * Writes Int 1, which CREATOR reads and ignores, so the two must stay paired.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AllTimetable> = object : Parcelable.Creator<AllTimetable> {
            override fun createFromParcel(source: Parcel): AllTimetable {
                source.readInt()
                return AllTimetable
            }

            override fun newArray(size: Int): Array<AllTimetable?> = arrayOfNulls(size)
        }
    }

    /**
     * Only AllTimetable reaches this, because the two id variants override hashCode and return id.
     * AllTimetable hashes as "all".hashCode() and keeps identity equality through its single
     * instance.
     */
    override fun hashCode(): Int = when (this) {
        is AllTimetable -> "all".hashCode()
        is TimetableById -> "timetable_$id".hashCode()
        is EventTimetableById -> "event_timetable_$id".hashCode()
    }
}
