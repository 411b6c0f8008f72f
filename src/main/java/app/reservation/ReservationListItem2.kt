/*
 * Defines the closed set of row kinds a reservation list can hold, so a when over them must cover
 * every case; each case carries only the model data its row needs, and Info also carries a divider
 * flag.
 */
package app.reservation

import com.solbevia.fespli.model.Information
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationCategory

sealed class ReservationListItem2 {
    object Empty: ReservationListItem2()
    data class Category(val category: ReservationCategory) : ReservationListItem2()
    data class Task(val task: ReservationAction) : ReservationListItem2()
    data class ReservationCard(val reservation: Reservation) : ReservationListItem2()
    data class Info(val item: Information, val needDivider: Boolean) : ReservationListItem2()
    data class PassCarousel(val passBundles: List<PassBundle>): ReservationListItem2()
    data class SpacePass(val pass: PassBundle): ReservationListItem2()
}
