/*
 * Lists reservation batch priorities from NONE through QUINARY, each with a numeric level and a
 * localized label. Batches cross Parcel boundaries by constant name and are read back with
 * valueOf.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.main.getStringByName

enum class ReservationBatch : Parcelable {
    NONE,
    PRIMARY,
    SECONDARY,
    TERTIARY,
    QUATERNARY,
    QUINARY;

    companion object {
        /**
         * Builds a new list on each access. It holds every constant except NONE, in ascending
         * level.
         */
        val selectableLevels: List<ReservationBatch>
            get() = listOf(PRIMARY, SECONDARY, TERTIARY, QUATERNARY, QUINARY)

        /** The three priorities of a lottery batch, first to third. */
        val all: List<ReservationBatch>
            get() = listOf(PRIMARY, SECONDARY, TERTIARY)

        @JvmField
        val CREATOR: Parcelable.Creator<ReservationBatch> = BatchCreator()

        private class BatchCreator : Parcelable.Creator<ReservationBatch> {

            override fun createFromParcel(parcel: Parcel): ReservationBatch {
                // valueOf throws for a name that no constant carries, so parcels depend on the
                // constant names staying unchanged.
                return valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<ReservationBatch?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Follows declaration order, so level equals ordinal: NONE is 0 and QUINARY is 5.
     */
    val level: Int
        get() = when (this) {
            ReservationBatch.NONE -> 0
            ReservationBatch.PRIMARY -> 1
            ReservationBatch.SECONDARY -> 2
            ReservationBatch.TERTIARY -> 3
            ReservationBatch.QUATERNARY -> 4
            ReservationBatch.QUINARY -> 5
        }

    /**
     * NONE has no label and returns null. Every other batch looks up its string by resource name;
     * for example, SECONDARY uses reservation_batch_secondary.
     */
    fun getBatchLabel(context: Context): String? {
        return when (this) {
            ReservationBatch.NONE -> null
            ReservationBatch.PRIMARY -> context.getStringByName("reservation_batch_primary")
            ReservationBatch.SECONDARY -> context.getStringByName("reservation_batch_secondary")
            ReservationBatch.TERTIARY -> context.getStringByName("reservation_batch_tertiary")
            ReservationBatch.QUATERNARY -> context.getStringByName("reservation_batch_quaternary")
            ReservationBatch.QUINARY -> context.getStringByName("reservation_batch_quinary")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
