/*
 * Requests and results for the reservation flow: ticket registrations to store, a fetch of
 * reservations for ticket types with its start, success and failure steps, and order creation or
 * cancellation. ReservationReducer dispatches StartFetching, Fetched and FailedToFetch itself
 * while a fetch runs.
 */
package app.action

import app.festival.TicketRegistration
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationCategory
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.TicketType

sealed class ReservationAction {
    data class NewTicketRegistration(val registration: TicketRegistration) : ReservationAction()

    data class AuthTicketRegistration(val registration: TicketRegistration) : ReservationAction()

    data class Fetch(val ticketTypes: List<TicketType>): ReservationAction()
    object StartFetching: ReservationAction()
    data class Fetched(val items: HashMap<ReservationCategory, ArrayList<Reservation>>) : ReservationAction()
    data class FailedToFetch(val error:Throwable):ReservationAction()

    data class CreateReservationOrders(val orders: List<ReservationOrder>) : ReservationAction()

    data class CancelReservationOrder(val order: ReservationOrder) : ReservationAction()
}
