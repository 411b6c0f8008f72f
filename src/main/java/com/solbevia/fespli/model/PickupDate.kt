/*
 * Holds one pickup date built from API data, linking it to its slot record and giving a display
 * title from string resources. fromIncludedList walks a mixed included list and turns each
 * PickupDateData entry into a PickupDate through fromPickupDateData, skipping everything else.
 * fromPickupDateData finds the slot by matching the relationship's type and id against that same
 * included list, so the whole list must be passed in, not only the pickup dates.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.main.getStringByName
import com.solbevia.fespli.api.PartialResourceData
import com.solbevia.fespli.api.PickupDateData
import com.solbevia.fespli.api.ReservationIncludedData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PickupDate(
        val id: Int,
        val priority: Int,
        val title: String,
        val subtitle: String? = null,
        val section: String,
        val slot: PassRecord? = null,
        val availability: ReservationOrderableAvailability? = null
) : Parcelable {
    fun getDisplayTitle(context: Context): String {
        val sectionTitleName = "pickup_date_section_title_${section}"
        val sectionTitleValue = context.getStringByName(sectionTitleName)

        val sectionSubtitleName = "pickup_date_section_subtitle_${section}"
        val sectionSubtitleValue = context.getStringByName(sectionSubtitleName)

        // Section "a" reads pickup_date_section_title_a and pickup_date_section_subtitle_a; the
        // subtitle field is not used here. A missing string is left empty, as on the section tabs.
        return "${sectionTitleValue ?: ""} ${sectionSubtitleValue ?: ""} $title"
    }

    companion object {
        fun fromPickupDateData(
                data: PickupDateData,
                includedList: List<ReservationIncludedData>
        ): PickupDate {
            // slotを取得
            val slotPartialResourceData: PartialResourceData? = data.relationships?.slot?.data
            // Only the first entry that matches both type and id is used, and no match leaves slot
            // null.
            val reservationIncludedData = includedList.find {
                it.typeName == slotPartialResourceData?.type && it.includedId == slotPartialResourceData?.id
            }
            val slot = reservationIncludedData?.let { PassRecord.fromIncluded(it) }

            return PickupDate(
                    id = data.id.toInt(),
                    priority = data.attributes.priority,
                    title = data.attributes.title,
                    subtitle = data.attributes.subtitle,
                    section = data.attributes.section ?: "",
                    slot = slot,
                    availability = data.attributes.availability
            )
        }

        fun fromIncludedList(includedList: List<ReservationIncludedData>): List<PickupDate> {
            // The result keeps the order of the included list, and entries of any other type are
            // dropped.
            return includedList.mapNotNull {
                when (it) {
                    is PickupDateData -> fromPickupDateData(it, includedList)
                    else -> null
                }
            }
        }
    }
}
