/*
 * Callbacks from the batch list's slot, send and add controls.
 */
package app.reservation

import com.solbevia.fespli.model.ReservationBatch

internal interface BatchListener {
    fun onSlotClicked(priority: ReservationBatch, index: Int)
    fun onSendClicked()
    fun onAddClicked()
}
