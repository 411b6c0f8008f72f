/*
 * Dialog fragment that shows a themed DatePickerDialog. Callers set its tag and initial date with
 * putArguments before showing it. onCreateDialog reads those values back. When the user confirms,
 * onDateSet forwards the date and tag to the target fragment, but only if that fragment implements
 * DatePickedListener.
 */
package app.main

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import fm.radiocrazy.R

class DatePickerFragment: DialogFragment(), DatePickerDialog.OnDateSetListener {

    companion object {
        private const val TAG_KEY = "tag_key"
        private const val YEAR_KEY = "year_key"
        private const val MONTH_KEY = "month_key"
        private const val DAY_OF_MONTH_KEY = "day_of_month_key"
    }

    /**
     * Set from the arguments in onCreateDialog, so it stays 0 until the dialog has been created.
     */
    var dateTag = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dateTag = arguments?.getInt(TAG_KEY) ?: 0
        // These fallbacks apply only when no arguments Bundle exists. A Bundle that lacks a key
        // yields 0 from getInt instead.
        val year = arguments?.getInt(YEAR_KEY) ?: 2000
        val month = arguments?.getInt(MONTH_KEY) ?: 1
        val dayOfMonth = arguments?.getInt(DAY_OF_MONTH_KEY) ?: 1

        // DatePickerDialog months are zero-based, so the fallback month 1 opens on February.
        return DatePickerDialog(requireContext(), R.style.FespliTheme_DatePickerDialog, this, year, month, dayOfMonth)
    }

    fun putArguments(tag: Int, year: Int, month: Int, dayOfMonth: Int) {
        arguments = Bundle().apply {
            putInt(TAG_KEY, tag)
            putInt(YEAR_KEY, year)
            putInt(MONTH_KEY, month)
            putInt(DAY_OF_MONTH_KEY, dayOfMonth)
        }
    }

    /**
     * The month is passed on zero-based, as the dialog gives it. Nothing happens when there is no
     * target fragment or it lacks the listener.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        (targetFragment as? DatePickedListener)?.onDatePicked(dateTag, year, month, dayOfMonth)
    }


}
