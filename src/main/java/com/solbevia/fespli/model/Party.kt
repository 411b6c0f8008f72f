/*
 * Builds parties from ticket-related API data and finds each party's festival date in the same
 * included list. create is the shared path: it parses the id and picks the
 * TicketTypeFestivalDateData whose id equals the festival date relationship's id. It keeps only
 * numeric area and ticket ids. Parties travel in a Parcel as JSON and come back through CREATOR.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.PartyData
import com.solbevia.fespli.api.PartyDetailData
import com.solbevia.fespli.api.PartyRelationships
import com.solbevia.fespli.api.TicketIncludedData
import com.solbevia.fespli.api.TicketTypeFestivalDateData
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class Party(
    @JvmField val id: Int,
    val name: String,
    val festivalDate: FestivalDate? = null,
    val areaId: Int? = null,
    val ticketIds: List<Int> = emptyList(),
    val canInvite: Boolean = false,
    val canLeave: Boolean = false
) : Parcelable {
    val date: FestivalDate? get() = festivalDate

    fun displayName(): String? = name

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<Party>()

        // A non-numeric party id throws, while a non-numeric ticket id is dropped and a
        // non-numeric area id becomes null. With no matching festival date entry, festivalDate
        // stays null.
        private fun create(id: String, name: String, r: PartyRelationships, included: List<TicketIncludedData>, canInvite: Boolean = false, canLeave: Boolean = false) = Party(
            id.toInt(), name,
            included.filterIsInstance<TicketTypeFestivalDateData>().firstOrNull { it.id == r.festivalDate.data?.id }?.let { FestivalDate(it) },
            r.area.data?.id?.toIntOrNull(), r.tickets.data.mapNotNull { it.id.toIntOrNull() }, canInvite, canLeave
        )

        // Plain PartyData always gets canInvite and canLeave as false; only PartyDetailData
        // carries them. Any other included type is skipped, so a list of a party, a date and a
        // party detail gives two parties.
        fun createListFromIncluded(included: List<TicketIncludedData>): List<Party> = included.mapNotNull {
            when (it) {
                is PartyData -> create(it.id, it.attributes.name, it.relationships, included)
                is PartyDetailData -> create(it.id, it.attributes.name, it.relationships, included, it.attributes.canInvite, it.attributes.canLeave)
                else -> null
            }
        }

        // Festival dates are looked up only in this resource's own included list; when that list
        // is missing, festivalDate comes out null.
        fun createFromResource(resource: APIResource<PartyDetailData, List<TicketIncludedData>, *>): Party? = resource.data.let {
            create(it.id, it.attributes.name, it.relationships, resource.included.orEmpty(), it.attributes.canInvite, it.attributes.canLeave)
        }
    }
}
