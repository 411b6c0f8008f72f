/*
 * Pairs a batch priority with the orderable currently chosen for it, or null when nothing is
 * chosen yet.
 */
package reservation.order.batch

import com.solbevia.fespli.model.ReservationBatch
import com.solbevia.fespli.model.ReservationOrderable

sealed class BatchEntry {

    data class Item(val priority: ReservationBatch, val orderable: ReservationOrderable?): BatchEntry()

}
