/*
 * Lets list rows hand a tapped reservation orderable to the screen that acts on it.
 */
package app.reservation

import com.solbevia.fespli.model.ReservationOrderable

interface OrderableClickListener {
    fun onOrderableClick(orderable: ReservationOrderable)
}
