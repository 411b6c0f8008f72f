/*
 * Callback that lets a target fragment react when the coach dialog is dismissed.
 */
package app.schedule.slot

interface CoachDialogListener {
    fun onCoachDismissed()
}
