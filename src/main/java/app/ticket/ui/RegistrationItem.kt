package app.ticket.ui

import com.solbevia.fespli.model.Ticket

/**
 * Rows of the found-tickets page: a header, one row per ticket (checked = to be registered), and
 * the footer with the register button.
 */
sealed class RegistrationItem {
    object HeaderItem : RegistrationItem()
    data class TicketItem(val ticket: Ticket, var checked: Boolean) : RegistrationItem()
    object FooterItem : RegistrationItem()
}
