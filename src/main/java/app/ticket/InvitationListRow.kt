/*
 * Row kinds for the invitation list: an invitation method to pick, a section title, a ticket to
 * add, or an empty gap.
 */
package app.ticket

import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.party.PartyInvitationMethod

sealed class InvitationListRow {
    data class Item(val method: PartyInvitationMethod) : InvitationListRow()
    data class SectionHeader(val title: String) : InvitationListRow()
    data class TicketItem(val ticket: Ticket) : InvitationListRow()
    object Gap : InvitationListRow()
}
