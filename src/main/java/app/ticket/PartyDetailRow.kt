/*
 * Row kinds for a party detail list: a ticket line with optional title and detail text, a detail
 * colour and click and alert flags, plus footer, ticket, header and spacer rows.
 */
package app.ticket

import com.solbevia.fespli.model.Ticket

sealed class PartyDetailRow {
    data class Item(
        val ticket: Ticket,
        val title: String?,
        val detail: String?,
        val detailColor: Int,
        val clickable: Boolean,
        val visibleAlertIcon: Boolean
    ) : PartyDetailRow()

    data class Footer(val canInvite: Boolean, val canLeave: Boolean) : PartyDetailRow()
    data class TicketItem(val ticket: Ticket) : PartyDetailRow()
    data class SectionHeader(val title: String) : PartyDetailRow()
    object Spacer : PartyDetailRow()
}
