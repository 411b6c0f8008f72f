/*
 * Receives the batch priority the user picked from the batch list.
 */
package reservation.order.batch

import com.solbevia.fespli.model.ReservationBatch

interface PriorityListener {

    fun onPrioritySelected(priority: ReservationBatch)

}
