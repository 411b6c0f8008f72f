/*
 * Callbacks that the list view holders fire when a reservation card, info row, task button or pass
 * is tapped.
 */
package app.reservation

import com.solbevia.fespli.model.Information
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.model.Reservation

interface ReservationActionListener {
    fun onReservationClicked(reservation: Reservation)

    fun onInformationClicked(information: Information)

    fun onActionSelected(action: ReservationAction)

    fun onPassClicked(pass: PassBundle)
}
