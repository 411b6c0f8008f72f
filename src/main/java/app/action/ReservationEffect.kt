/*
 * Notifications ReservationReducer emits: fetch start, completion and failure, plus reservation
 * orders created or canceled, echoed from their actions.
 */
package app.action

import com.solbevia.fespli.model.ReservationOrder

sealed class ReservationEffect {

    object FetchStarted : ReservationEffect()

    object FetchCompleted : ReservationEffect()

    data class FailedToFetch(val error: Throwable) : ReservationEffect()

    data class ReservationOrdersCreated(val orders: List<ReservationOrder>) : ReservationEffect()

    data class ReservationOrderCanceled(val order: ReservationOrder) : ReservationEffect()
}
