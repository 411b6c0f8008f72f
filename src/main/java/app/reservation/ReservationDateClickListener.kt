/*
 * Callback a tapped date row uses to report its customer and date.
 */
package app.reservation

import app.festival.Customer2 as ReservationCustomer
import com.solbevia.fespli.model.FestivalDate

interface ReservationDateClickListener {
  fun onDateClicked(customer: ReservationCustomer, date: FestivalDate)
}
