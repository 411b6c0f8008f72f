/*
 * Row models for the reservation detail list: an orderable with its resolved status and
 * distribution method, or a section header with optional text.
 */
package app.reservation

import app.festival.StatusColor
import com.solbevia.fespli.model.DistributionMethod
import com.solbevia.fespli.model.ReservationOrderable

sealed class ReservationItem {
    data class Orderable(val orderable: ReservationOrderable, val status: StatusColor, val distributionMethod: DistributionMethod): ReservationItem()
    data class SectionHeader(val description: String?): ReservationItem()
}
