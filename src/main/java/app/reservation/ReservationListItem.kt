/*
 * Rows of the dates list: one description Header, optional ticket section headers, and an Item per
 * customer and date, flagged when orders cover it.
 */
package app.reservation

import app.festival.Customer2 as ReservationCustomer
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Ticket

sealed class ReservationListItem {
  data class Header(val description: String?) : ReservationListItem()
  data class TicketSectionHeader(val ticket: Ticket) : ReservationListItem()
  data class Item(val customer: ReservationCustomer, val date: FestivalDate, val hasOrder: Boolean) : ReservationListItem()
}
