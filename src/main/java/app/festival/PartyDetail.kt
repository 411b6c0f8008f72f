/*
 * Holds a party together with its tickets and two permission flags. It is built from an API
 * resource or restored from a parcel. createFromResource returns null when no party can be built,
 * and treats missing included data as having no tickets. The parcel layout is: the party, a ticket
 * count, that many tickets, then canInvite and canLeave as ints.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.PartyDetailData
import com.solbevia.fespli.api.TicketIncludedData
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Ticket

data class PartyDetail(
    @JvmField var party: Party,
    var tickets: List<Ticket>,
    var canInvite: Boolean,
    var canLeave: Boolean
) : Parcelable {

    companion object {
        fun createFromResource(resource: APIResource<PartyDetailData, List<TicketIncludedData>, APIResourceMeta>): PartyDetail? {
            // Returns null before any tickets are parsed when the resource yields no party.
            val party = Party.createFromResource(resource) ?: return null
            // A null included list becomes an empty ticket list, not a failure.
            val tickets = Ticket.createListFromIncluded(resource.included ?: emptyList())
            // Both permission flags come straight from the primary data's attributes.
            val attr = resource.data.attributes
            return PartyDetail(party, tickets, attr.canInvite, attr.canLeave)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PartyDetail> = PartyDetailParcelCreator()

        private class PartyDetailParcelCreator : Parcelable.Creator<PartyDetail> {
            override fun newArray(size: Int) = arrayOfNulls<PartyDetail>(size)
            override fun createFromParcel(parcel: Parcel): PartyDetail {
                val party = Party.CREATOR.createFromParcel(parcel)
                // This count pairs with the size written in writeToParcel. For example, a party
                // with 2 tickets is read as the int 2 followed by two ticket blocks.
                val count = parcel.readInt()
                val tickets = ArrayList<Ticket>(count)
                repeat(count) {
                    tickets.add(Ticket.CREATOR.createFromParcel(parcel))
                }
                // The two readInt calls run left to right, so canInvite is read before canLeave,
                // matching the write order. Any nonzero int reads as true.
                return PartyDetail(
                    party,
                    tickets,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }
        }

    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        party.writeToParcel(out, flags)
        out.writeInt(tickets.size)
        for (ticket in tickets) {
            ticket.writeToParcel(out, flags)
        }
        // Booleans are stored as 1 or 0 because the reader below tests them with != 0.
        out.writeInt(if (canInvite) 1 else 0)
        out.writeInt(if (canLeave) 1 else 0)
    }

}
