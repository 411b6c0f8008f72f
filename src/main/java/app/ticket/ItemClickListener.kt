package app.ticket

import com.solbevia.fespli.model.Ticket

/**
 * A tap on a ticket row of the party screens.
 */
interface ItemClickListener {
    fun onTicketClick(ticket: Ticket) {}
}
