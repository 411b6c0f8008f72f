/*
 * Callback told which item view was tapped and which ticket it shows.
 */
package ticket.view

import com.solbevia.fespli.model.Ticket

interface TicketClickListener {
    fun onTicketClick(base: TicketItemBase, ticket: Ticket)
}
