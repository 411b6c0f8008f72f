/*
 * Receives a reservation and the orders just created for it.
 */
package app.payment.ui

import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationOrder

interface ReservationOrderCallback {
    fun onReservationOrders(reservation: Reservation, orders: List<ReservationOrder>)
}
