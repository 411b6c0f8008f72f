/*
 * Holds the reservation store's API client, reservations grouped by category, fetch phase and
 * ticket registration. The fields are mutable so that ReservationReducer can edit its own copy.
 */
package app.action

import app.festival.TicketRegistration
import app.network.ApiClient
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationCategory

data class ReservationState(var api: ApiClient?,
                            var itemsOf: HashMap<ReservationCategory, ArrayList<Reservation>>,
                            var state: FetchPhase,
                            var ticketRegistration: TicketRegistration?) {
    enum class FetchPhase {
        WAITING,
        PREPARE_TO_FETCH,
        FETCHING,
        FETCHED,
    }

    companion object
}
