/*
 * Callbacks a pickup date list uses to report a tapped date and to ask whether a date is selected.
 */
package app.pickupdate

import com.solbevia.fespli.model.PickupDate

interface PickupDateItemListener {
    fun onPickupDateClicked(pickupDate: PickupDate)
    fun isSelected(pickupDate: PickupDate): Boolean
}
