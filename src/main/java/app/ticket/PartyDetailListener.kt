/*
 * Callbacks raised by party detail rows for ticket taps and the footer's add and leave buttons.
 */
package app.ticket

import com.solbevia.fespli.model.Ticket

interface PartyDetailListener {
    fun onTicketClick(ticket: Ticket)
    fun onAddClick()
    fun onLeaveClick()
}
