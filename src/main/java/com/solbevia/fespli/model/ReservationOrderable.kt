/*
 * Models one orderable item of a reservation, which is built from API resource data and passed
 * between Android components as a Parcelable. fromApiData resolves the record and reservation
 * relationships against the included resources. findPassBundle, isWithinPeriod and
 * resolveOrderState then use that record to match passes, test a date range and pick a display
 * colour. writeToParcel and createFromParcel must handle fields in the same order, with an int
 * flag written before each nullable price, record, availability and reservation.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.ReservationData
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.api.ReservationOrderableData
import kotlinx.serialization.Serializable
import app.festival.StatusColor

/**
 * Title and section are non-null, so fromApiData falls back to empty text when the API omits them;
 * the other optional fields default to null.
 */
@Serializable
public data class ReservationOrderable(
    public val id: Int,
    public val priority: Int,
    public val title: String,
    public val subtitle: String? = null,
    public val section: String,
    public val price: Int? = null,
    public val descriptor: String? = null,
    public val descriptorSuffix: String? = null,
    public val record: PassRecord? = null,
    public val availability: ReservationOrderableAvailability? = null,
    public val reservation: Reservation? = null
) : Parcelable {

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ReservationOrderable> = object : Parcelable.Creator<ReservationOrderable> {
            override fun newArray(size: Int): Array<ReservationOrderable?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): ReservationOrderable {
                // Reads fields in exactly the order writeToParcel writes them. A flag of 0 means
                // null and no value follows; for example, a null price reads only one int. Title
                // and section use !!, so a null string there throws.
                return ReservationOrderable(
                    id = parcel.readInt(),
                    priority = parcel.readInt(),
                    title = parcel.readString()!!,
                    subtitle = parcel.readString(),
                    section = parcel.readString()!!,
                    price = if (parcel.readInt() != 0) parcel.readInt() else null,
                    descriptor = parcel.readString(),
                    descriptorSuffix = parcel.readString(),
                    record = if (parcel.readInt() != 0) PassRecord.CREATOR.createFromParcel(parcel) else null,
                    availability = if (parcel.readInt() != 0) ReservationOrderableAvailability.valueOf(parcel.readString()!!) else null,
                    reservation = if (parcel.readInt() != 0) Reservation.CREATOR.createFromParcel(parcel) else null,
                )
            }
        }

        public fun fromApiData(
            data: ReservationOrderableData,
            included: List<ReservationIncludedData>
        ): ReservationOrderable? {
            // Returns null for an id that doesn't parse as an Int; for example, "42" gives 42 and
            // "abc" gives null.
            val id = data.id.toIntOrNull() ?: return null
            // Included resources are matched to a relationship by type and id
            val descriptorResource = data.relationships.record
            val descriptorData = included.find {
                it.typeName == descriptorResource?.data?.type && it.includedId == descriptorResource?.data?.id
            }
            val reservationResource = data.relationships.reservation
            // filterIsInstance drops matches that aren't ReservationData, so a matching resource
            // of another class leaves reservation null.
            val reservationData = included
                .filter { it.typeName == reservationResource?.data?.type && it.includedId == reservationResource?.data?.id }
                .filterIsInstance<ReservationData>()
                .firstOrNull()
            return ReservationOrderable(
                id = id,
                priority = data.attributes.priority,
                title = data.attributes.title ?: "",
                subtitle = data.attributes.subtitle,
                section = data.attributes.section ?: "",
                price = data.attributes.price,
                descriptor = data.attributes.descriptor,
                descriptorSuffix = data.attributes.descriptorSuffix,
                record = descriptorData?.let { PassRecord.fromApiData(it) },
                availability = data.attributes.availability,
                reservation = reservationData?.let { Reservation.fromApiData(it, included) },
            )
        }
    }

    /**
     * Keeps only passes in INIT or AVAILABLE status whose record is covered by this orderable's
     * record. It returns null when this orderable has no record or no pass qualifies.
     */
    public fun findPassBundle(passes: List<Pass>): PassBundle? {
        val record = record ?: return null
        val passes = passes.filter { pass ->
            (pass.status == PassStatus.INIT || pass.status == PassStatus.AVAILABLE)
                    && when (val ticketRecord = pass.record) {
                null -> false
                else -> record.covers(ticketRecord)
            }
        }
        // The bundle's category comes from the first qualifying pass; a null category there also
        // yields null.
        val category = passes.firstOrNull()?.category ?: return null
        return PassBundle(
            category,
            record,
            ArrayList(passes)
        )
    }

    /**
     * True only when all four dates are present and the record's range lies inside the given
     * range, with inclusive ends. For example, a period of 1..5 accepts a record of 2..5 but
     * rejects one of 0..3.
     */
    public fun isWithinPeriod(d: FestivalDate): Boolean {
        val startDate = d.startDate ?: return false
        val endDate = d.endDate ?: return false
        val record = record ?: return false
        val recordStartDate = record.startDate ?: return false
        val recordEndDate = record.endDate ?: return false
        return (startDate <= recordStartDate) && (recordEndDate <= endDate)
    }

    /**
     * An UNAVAILABLE orderable is always QuaternaryText. Otherwise it becomes SuccessColor on the
     * first order that either has the same orderable id and COMPLETED status, or is active and has
     * a record covered by this record. With no such order it stays PrimaryText.
     */
    public fun resolveOrderState(
        orders: List<ReservationOrder>
    ): StatusColor {
        var orderState: StatusColor = StatusColor.PrimaryText
        if (this.availability == ReservationOrderableAvailability.UNAVAILABLE) {
            orderState = StatusColor.QuaternaryText
        } else {
            for (order in orders) {
                if (this.id == order.orderable?.id
                    && order.status == ReservationOrderStatus.COMPLETED
                ) {
                    orderState = StatusColor.SuccessColor
                    break
                }
                val myRecord = this.record
                val orderRecord = order.orderable?.record
                // Orders without a record, or an orderable without one, can still match by id
                // above but skip the coverage test.
                if (myRecord == null || orderRecord == null) {
                    // Ignore
                } else if (order.status.isActive
                    && myRecord.covers(orderRecord)
                ) {
                    orderState = StatusColor.SuccessColor
                    break
                }
            }
        }
        return orderState
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(priority)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(section)
        // Writes a presence flag before the value so createFromParcel knows whether to read it.
        price.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(descriptor)
        parcel.writeString(descriptorSuffix)
        // A nested record is flattened inline after its flag, so PassRecord.CREATOR must consume
        // exactly what PassRecord.writeToParcel writes.
        record.let { record ->
            if (record == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                record.writeToParcel(parcel, flags)
            }
        }
        availability.let { availability ->
            if (availability == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Stores the enum by name, which createFromParcel turns back into a constant with
                // valueOf.
                parcel.writeString(availability.name)
            }
        }
        reservation.let { reservation ->
            if (reservation == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                reservation.writeToParcel(parcel, flags)
            }
        }
    }
}
