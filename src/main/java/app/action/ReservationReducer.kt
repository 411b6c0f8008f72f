/*
 * Runs the reservation fetch as a small state machine over ReservationState.FetchPhase, and relays
 * order actions as effects. reduce works on a copy of the state and updates the registration,
 * items and phase. handle reads the current state, starts the network call and emits effects. A
 * Fetch only moves the phase out of WAITING, to PREPARE_TO_FETCH, and handle starts a request only
 * in that phase. Fetched and FailedToFetch both return the phase to WAITING.
 */
package app.action

import app.rx.applySchedulers
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationCategory
import state.store.Reducer

class ReservationReducer : Reducer<ReservationAction, ReservationState, ReservationEffect> {

    override fun handle(
        action: ReservationAction,
        getState: () -> ReservationState,
        dispatch: (ReservationAction) -> Unit,
        emit: (ReservationEffect) -> Unit
    ) {
        val state = getState()
        // With no ApiClient set, handle emits nothing for any action, including order and fetch
        // results.
        val api = state.api ?: return
        when (action) {
            is ReservationAction.Fetch -> {
                // Only a state already moved to PREPARE_TO_FETCH starts a request, so a Fetch that
                // arrives while FETCHING starts no second call.
                if (state.state == ReservationState.FetchPhase.PREPARE_TO_FETCH) {
                    dispatch(ReservationAction.StartFetching)
                    emit(ReservationEffect.FetchStarted)
                    // Ticket type ids are sent. The grouped map reaches reduce through a Fetched
                    // dispatch, and any error reaches it through FailedToFetch.
                    api.reservationApi.fetchTicketTypes(
                        action.ticketTypes.map { it.id }
                    ).map { resource ->
                        // Reservations are grouped by their category; one without a category is
                        // not listed.
                        val itemsOf = HashMap<ReservationCategory, ArrayList<Reservation>>()
                        // Each data item is built with the response's included list, or with an
                        // empty list when that is null.
                        resource.data.map { Reservation.fromApiData(it, resource.included.orEmpty()) }.forEach { reservation ->
                            reservation.category?.let { itemsOf.getOrPut(it) { ArrayList() }.add(reservation) }
                        }
                        itemsOf
                    }.applySchedulers()
                        .subscribe({ dispatch(ReservationAction.Fetched(it)) },
                            { dispatch(ReservationAction.FailedToFetch(it)) })
                }
            }
            is ReservationAction.Fetched -> {
                emit(ReservationEffect.FetchCompleted)
            }
            is ReservationAction.FailedToFetch -> {
                emit(ReservationEffect.FailedToFetch(action.error))
            }
            is ReservationAction.CreateReservationOrders -> {
                emit(ReservationEffect.ReservationOrdersCreated(action.orders))
            }
            is ReservationAction.CancelReservationOrder -> {
                emit(ReservationEffect.ReservationOrderCanceled(action.order))
            }
            else -> {
            }
        }
    }

    override fun reduce(action: ReservationAction, state: ReservationState): ReservationState {
        // Changes are applied to a copy of the current state
        var nextState = ReservationState(state.api, state.itemsOf, state.state, state.ticketRegistration)
        return when (action) {
            is ReservationAction.NewTicketRegistration -> {
                nextState.ticketRegistration = action.registration
                nextState
            }
            is ReservationAction.AuthTicketRegistration -> {
                nextState.ticketRegistration = action.registration
                nextState
            }
            is ReservationAction.Fetch -> {
                // A Fetch in any other phase leaves the state as it was; for example, FETCHING
                // stays FETCHING.
                if (state.state == ReservationState.FetchPhase.WAITING) {
                    nextState.itemsOf = hashMapOf()
                    nextState.state = ReservationState.FetchPhase.PREPARE_TO_FETCH
                }
                return nextState
            }
            is ReservationAction.StartFetching -> {
                nextState.state = ReservationState.FetchPhase.FETCHING
                nextState
            }
            is ReservationAction.Fetched -> {
                nextState.itemsOf = action.items
                nextState.state = ReservationState.FetchPhase.WAITING
                nextState
            }
            is ReservationAction.FailedToFetch -> {
                // Items cleared by the Fetch stay empty after a failure.
                nextState.state = ReservationState.FetchPhase.WAITING
                nextState
            }
            else -> {
                nextState
            }
        }
    }
}
