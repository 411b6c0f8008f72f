package app.ticketpicker

import com.solbevia.fespli.model.Ticket

/**
 * The screen that opens an AcceptanceDialog (its parent fragment, else its activity): it offers
 * the tickets and receives the picked ones.
 */
interface TicketPickerListener {
    /** True when the dialog's current pick may be confirmed. */
    fun hasSelectedTickets(acceptanceDialog: AcceptanceDialog): Boolean
    /** The tickets listed in the dialog. */
    fun getAvailableTickets(): ArrayList<Ticket>
    /** The tickets picked when the dialog opens. */
    fun getSelectedTickets(): ArrayList<Ticket>
    /** False refuses a tap on the ticket. */
    fun isTicketSelectable(ticket: Ticket): Boolean
    /** The text above the tickets, if any. */
    fun getNote(): String?
    fun onTicketsConfirmed(acceptanceDialog: AcceptanceDialog, selectedTickets: ArrayList<Ticket>)
    fun getTicketPickerTitle(): String
    fun getTicketPickerNext(): String
    fun onDismiss() {}
}
