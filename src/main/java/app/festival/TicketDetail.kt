/*
 * Pairs a ticket with the companion tickets shown alongside it.
 */
package app.festival

import com.solbevia.fespli.model.Ticket

data class TicketDetail(
    val ticket: Ticket,
    val companions: ArrayList<Ticket>
) {
    companion object
}
