/*
 * Ticket type model assembled from a mixed included list. It passes between Android components as
 * a Parcelable by writing itself as one JSON string with parcelJson, and its CREATOR comes from
 * jsonCreator.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.TicketIncludedData
import com.solbevia.fespli.api.TicketTypeCategoryData
import com.solbevia.fespli.api.TicketTypeData
import com.solbevia.fespli.api.TicketTypeFestivalDateData
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class TicketType(
    val id: Int,
    val priority: Int,
    val name: String,
    val label: String? = null,
    val numberOfPeople: Int = 1,
    val category: Category? = null,
    val festivalDates: List<FestivalDate> = emptyList(),
    /** The ids of the areas a ticket of this type admits to. */
    val areaIds: List<Int> = emptyList()
) : Parcelable {
    /** [code] is the category's subtitle, e.g. "A" or "B". */
    @Serializable
    data class Category(val id: Int, val name: String, val code: String? = null)

    /**
     * Another name for label.
     */
    val suffix: String? get() = label

    override fun describeContents() = 0
    /**
     * The whole object, nested category and dates included, travels as a single string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<TicketType>()

        /** The category and festival dates are looked up in the same included list. */
        fun createListFromIncluded(included: List<TicketIncludedData>): List<TicketType> =
            included.filterIsInstance<TicketTypeData>().map { data ->
                val categoryId = data.relationships.category?.data?.id
                // A missing festivalDates relationship yields no ids, and so an empty date list.
                val dateIds = data.relationships.festivalDates?.data.orEmpty().map { it.id }
                // Dates keep the order of the included list, not the order of the relationship. A
                // category id with no match gives a null category, and area ids that are not
                // integers are dropped.
                TicketType(
                    data.id.toInt(), data.attributes.priority, data.attributes.title, data.attributes.subtitle, data.attributes.numberOfPeople,
                    included.filterIsInstance<TicketTypeCategoryData>().firstOrNull { it.id == categoryId }
                        ?.let { Category(it.id.toInt(), it.attributes.title, it.attributes.subtitle) },
                    included.filterIsInstance<TicketTypeFestivalDateData>().filter { it.id in dateIds }.map { FestivalDate(it) },
                    data.relationships.areas?.data.orEmpty().mapNotNull { it.id.toIntOrNull() }
                )
            }
    }
}
