/*
 * A closed set of actions a reservation task row can request: book a given reservation, dismiss,
 * or retry.
 */
package app.reservation

import com.solbevia.fespli.model.Reservation

sealed class ReservationAction {
    data class MakeReservation(val reservation: Reservation): app.reservation.ReservationAction()
    object Dismiss : app.reservation.ReservationAction()
    object Retry : app.reservation.ReservationAction()
}
