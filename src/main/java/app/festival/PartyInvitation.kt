/*
 * Builds an invitation from an API resource by resolving its relationship ids against the included
 * entities. Tickets and parties are parsed from the same included list, and the relationship ids
 * pick one of each. The result is null if the invitation id is not numeric or if either related
 * entity cannot be found.
 */
package app.festival

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.PartyInvitationAttributes
import com.solbevia.fespli.api.PartyInvitationRelationships
import com.solbevia.fespli.api.TicketIncludedData
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Ticket

data class PartyInvitation(
    val id: Int,
    val code: String,
    val token: String?,
    val url: String,
    val invitationMessage: String,
    val confirmMessage: String,
    val ticket: Ticket,
    val party: Party
) {
    companion object {
        fun createFromResource(resource: APIResource<APIResourceData<PartyInvitationAttributes, PartyInvitationRelationships>, List<TicketIncludedData>, APIResourceMeta>): PartyInvitation? {
            val tickets = Ticket.createListFromIncluded(resource.included ?: emptyList())
            val parties = Party.createListFromIncluded(resource.included ?: emptyList())
            val data = resource.data
            // The id arrives as a string. For example, "12" becomes 12, while a non-numeric id
            // makes the whole result null.
            val id = data.id.toIntOrNull() ?: return null
            // The safe calls make a missing relationship block or link yield a null id instead of
            // throwing.
            val ticketId = data.relationships?.ticket?.data?.id
            val partyId = data.relationships?.party?.data?.id
            // The relationship id is parsed to an int before comparing. For example, "7" selects
            // the included ticket with id 7, and the first match wins if there are duplicates. A
            // missing or non-numeric id compares against null.
            val ticket = tickets.filter { it.id == ticketId?.toIntOrNull() }.firstOrNull() ?: return null
            val party = parties.filter { it.id == partyId?.toIntOrNull() }.firstOrNull() ?: return null
            // The text fields are copied from the attributes unchanged; only token may be null.
            return PartyInvitation(id = id,
                code = data.attributes.code,
                token = data.attributes.token,
                url = data.attributes.url,
                invitationMessage = data.attributes.invitationMessage,
                confirmMessage = data.attributes.confirmMessage,
                ticket = ticket,
                party = party)
        }
    }

}
