/*
 * Contract for a parent fragment that supplies picker rows and receives the chosen orderable.
 */
package app.reservation

import com.solbevia.fespli.model.ReservationOrderable

interface OrderablePickerHost {
    fun onOrderablePicked(picker: ReservationOrderablePickerDialog, orderable: ReservationOrderable)
    val items: List<ReservationItem>
}
