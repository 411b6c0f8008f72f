/*
 * Callbacks that a pickup date dialog's host fragment implements to receive the chosen date and to
 * report which dates are selected.
 */
package app.pickupdate

import com.solbevia.fespli.model.PickupDate

interface PickupDateDialogListener {
    fun onPickupDateSelected(dialog: PickupDateDialogFragment, pickupDate: PickupDate)
    fun isSelected(pickupDate: PickupDate): Boolean
}
