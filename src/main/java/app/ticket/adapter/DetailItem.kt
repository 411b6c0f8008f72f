/*
 * Defines the kinds of rows a ticket detail list can hold, each carrying only the data its row
 * needs: the ticket header, section titles, text rows with a status type, parties, festival dates,
 * an alert footer and action buttons.
 */
package app.ticket.adapter

import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Ticket

sealed class DetailItem {
    data class Header(val ticket: Ticket) : DetailItem()
    data class SectionHeader(val title: String?) : DetailItem()
    data class Item(val title: String?, val detail: String?, val type: ItemType, val isSelectable: Boolean) : DetailItem()
    data class PartyItem(val party: Party): DetailItem()
    data class ReservationOrdersItem(val festivalDate: FestivalDate): DetailItem()
    data class Footer(val alertMessage: String?) : DetailItem()
    data class ActionButtons(val canRegistration: Boolean, val canTransfer: Boolean): DetailItem()
}
