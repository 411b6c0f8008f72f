/*
 * Models one reservation order and moves it between API responses and Android parcels.
 * fromResource and fromResourceList first turn the included orderable entries into
 * ReservationOrderable objects, then fromData links each order to one of them by id. writeToParcel
 * and CREATOR depend on the same fixed field order, so a change to the fields must update both
 * together.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.PartialResourceData
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.api.ReservationOrderAttributes
import com.solbevia.fespli.api.ReservationOrderRelationships
import com.solbevia.fespli.api.ReservationOrderableData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReservationOrder(
    @SerialName("id") @JvmField val id: Int,
    @SerialName("number") val number: Int? = null,
    @SerialName("status") val status: ReservationOrderStatus,
    @SerialName("quantity") val quantity: Int,
    @SerialName("orderable") val orderable: ReservationOrderable? = null,
    @SerialName("priority") val priority: ReservationBatch,
    @SerialName("ticketId") val ticketId: Int?
) : Parcelable {

    /**
     * Each nullable int is written as a 1 or 0 presence flag, followed by the value only when
     * present. For example, number = 7 writes 1 then 7, while null writes just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        number?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        // Status is stored by its enum constant name, which createFromParcel turns back into the
        // constant with valueOf.
        parcel.writeString(status.name)
        parcel.writeInt(quantity)
        orderable?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        // Priority has no presence flag because it is never null; ReservationBatch writes its own
        // fields here.
        priority.writeToParcel(parcel, flags)
        ticketId?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReservationOrder> = object : Parcelable.Creator<ReservationOrder> {
            override fun createFromParcel(parcel: Parcel): ReservationOrder {
                // Reads happen in exactly the order writeToParcel wrote them. Each flag is read
                // before deciding whether to read a value, so any mismatch would shift every later
                // field.
                return ReservationOrder(
                    id = parcel.readInt(),
                    number = if (parcel.readInt() != 0) parcel.readInt() else null,
                    status = ReservationOrderStatus.valueOf(parcel.readString()!!),
                    quantity = parcel.readInt(),
                    orderable = if (parcel.readInt() != 0) ReservationOrderable.CREATOR.createFromParcel(parcel) else null,
                    priority = ReservationBatch.CREATOR.createFromParcel(parcel),
                    ticketId = if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<ReservationOrder?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null when the resource id is not numeric, for example "abc", which makes list
         * callers drop that order. The orderable is the first one in the list whose id equals the
         * relationship's orderable id parsed as an Int; with no relationship or no match it stays
         * null.
         */
        fun fromData(
            data: APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>,
            orderables: List<ReservationOrderable>
        ): ReservationOrder? =
            data.id.toIntOrNull()?.let { id ->
                val priority = when (data.attributes.priority) {
                    // Priority numbers 1 to 5 map to the batches in order; any other value, such
                    // as 0 or 6, falls through to NONE.
                    1 -> ReservationBatch.PRIMARY
                    2 -> ReservationBatch.SECONDARY
                    3 -> ReservationBatch.TERTIARY
                    4 -> ReservationBatch.QUATERNARY
                    5 -> ReservationBatch.QUINARY
                    else -> ReservationBatch.NONE
                }
                ReservationOrder(
                    id = id,
                    number = data.attributes.number,
                    status = data.attributes.status,
                    quantity = data.attributes.quantity,
                    orderable = orderables.find { orderable ->
                        orderable.id == data.relationships?.orderable?.data?.id?.toIntOrNull()
                    },
                    priority = priority,
                    // Only a related resource of type "ticket" yields a ticket id
                    ticketId = data.relationships?.customer?.data?.let { customer ->
                        if (customer.type == "ticket") customer.id?.toIntOrNull() else null
                    }
                )
            }

        /**
         * Only included entries that are ReservationOrderableData become orderables, and each is
         * given the full included list. A null included list yields no orderables, so the order's
         * orderable is null.
         */
        fun fromResource(
            resource: APIResource<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>, List<ReservationIncludedData>?, APIResourceMeta>
        ): ReservationOrder? =
            fromData(
                data = resource.data,
                orderables = resource.included?.mapNotNull { data ->
                    if (data is ReservationOrderableData) {
                        ReservationOrderable.fromApiData(data, resource.included)
                    } else {
                        null
                    }
                } ?: emptyList()
            )

        fun fromResourceList(
            resource: APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>?, APIResourceMeta>
        ): List<ReservationOrder> {
            // The orderables are built once here and shared by every order in the list, rather
            // than rebuilt for each item.
            val orderables = resource.included?.mapNotNull { data ->
                if (data is ReservationOrderableData) {
                    ReservationOrderable.fromApiData(data, resource.included)
                } else {
                    null
                }
            } ?: emptyList()
            // Orders whose id does not parse are dropped, so the result can be shorter than the
            // data list.
            return resource.data.mapNotNull { data ->
                fromData(data, orderables)
            }
        }
    }
}
