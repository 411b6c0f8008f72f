package app.ticket.ui

/**
 * The parent of the registration pages; told when the tickets are registered.
 */
interface TicketRegistrationHost {
    fun onRegistrationComplete()
}
