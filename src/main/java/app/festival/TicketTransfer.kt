/*
 * Builds a TicketTransfer from an API resource by pairing its attributes with the included ticket
 * that its relationship points to. fromResource returns null instead of a partial object when
 * either id cannot be resolved.
 */
package app.festival

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.TicketIncludedData
import com.solbevia.fespli.api.TicketTransferAttributes
import com.solbevia.fespli.api.TicketTransferRelationships
import com.solbevia.fespli.model.Ticket

data class TicketTransfer(
    val id: Int,
    val code: String,
    val token: String?,
    val url: String?,
    val requestMessage: String,
    val confirmMessage: String,
    val ticket: Ticket
) {
    companion object {
        fun fromResource(
            resource: APIResource<APIResourceData<TicketTransferAttributes, TicketTransferRelationships>, List<TicketIncludedData>, APIResourceMeta>
        ): TicketTransfer? {
            // A null included list becomes empty, so no ticket can match and the method returns
            // null.
            val tickets = Ticket.createListFromIncluded(resource.included.orEmpty())
            // A non-numeric id such as "abc" makes the whole result null.
            val id = resource.data.id.toIntOrNull() ?: return null
            val ticketId = resource.data.relationships?.ticket?.data?.id?.toIntOrNull()
            // ticketId is null if any link in the chain is missing. When several tickets share the
            // id, the first one wins.
            val ticket = tickets.firstOrNull { it.id == ticketId } ?: return null
            return TicketTransfer(
                id = id,
                code = resource.data.attributes.code,
                token = resource.data.attributes.token,
                url = resource.data.attributes.url,
                requestMessage = resource.data.attributes.requestMessage,
                confirmMessage = resource.data.attributes.confirmMessage,
                ticket = ticket
            )
        }
    }
}
