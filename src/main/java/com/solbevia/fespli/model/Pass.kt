/*
 * Turns a pass resource into a Pass and looks up its record and reservation category among the
 * included entries, matching on both resource type name and id. The record goes through
 * PassRecord.fromApiData. The category is used only when the matched entry is
 * ReservationCategoryData. The customer relationship gives a ticketId only when its type is
 * "ticket".
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.PassAttributes
import com.solbevia.fespli.api.PassRelationships
import com.solbevia.fespli.api.ReservationCategoryData
import com.solbevia.fespli.api.ReservationIncludedData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Pass(
    val id: Int,
    val type: PassType,
    val title: String,
    val subtitle: String? = null,
    val referenceNumber: String? = null,
    val tag: String? = null,
    val iconKey: String? = null,
    val gateName: String? = null,
    val status: PassStatus,
    val message: String? = null,
    val image: Image? = null,
    val record: PassRecord? = null,
    val category: ReservationCategory? = null,
    val ticketId: Int? = null,
    val name: String? = null,
    val areaIcon: String? = null,
    val block: String? = null,
    val space: String? = null
) : Parcelable {
    /** The reference number, as the pass header splits it on "-". */
    val number: String? get() = referenceNumber
    val isAvailable: Boolean get() = status == PassStatus.AVAILABLE

    companion object {
        /** Null when the id is not numeric. The record and category are looked up in [included]. */
        fun fromApiData(data: APIResourceData<PassAttributes, PassRelationships>, included: List<ReservationIncludedData>): Pass? {
            // A non-numeric id returns null here, where most other models in this package throw.
            val id = data.id.toIntOrNull() ?: return null
            val a = data.attributes
            // Type name and id must both match, so a timetable and a slot that share an id stay
            // apart; a null relationship finds nothing.
            val find = { r: com.solbevia.fespli.api.PartialResourceData? ->
                r?.let { included.firstOrNull { it.typeName == r.type && it.includedId == r.id } }
            }
            // When the customer is of another type, or its id is not numeric, ticketId is null.
            val customer = data.relationships?.customer?.data
            return Pass(
                id, a.passType, a.title, a.subtitle, a.referenceNumber, a.tag, a.icon, a.gateName, a.status, a.message,
                a.image?.let { Image(it) },
                find(data.relationships?.record?.data)?.let { PassRecord.fromApiData(it) },
                (find(data.relationships?.category?.data) as? ReservationCategoryData)?.let { ReservationCategory(it) },
                customer?.takeIf { it.type == "ticket" }?.id?.toIntOrNull(),
                a.name, a.areaIcon, a.block, a.space
            )
        }

        /**
         * A missing included list is treated as empty, which leaves the record and category null.
         */
        fun fromResource(resource: APIResource<APIResourceData<PassAttributes, PassRelationships>, List<ReservationIncludedData>, *>): Pass? =
            fromApiData(resource.data, resource.included.orEmpty())
    }
}
