/*
 * Checks that DatePickerFragment opens a DatePickerDialog on the year from its arguments. When the
 * positive button is clicked, the fragment hands the chosen date and its tag to its target
 * fragment. Target implements DatePickedListener and records each call, so the test can compare
 * the exact values received. The test uses a plain FragmentActivity with a plain Application.
 */
package app.main

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatePickerFragmentTest {

    class Target : Fragment(), DatePickedListener {
        val picked = ArrayList<List<Int>>()
        override fun onDatePicked(tag: Int, year: Int, month: Int, dayOfMonth: Int) {
            picked.add(listOf(tag, year, month, dayOfMonth))
        }
    }

    @Test
    fun pickedDateReachesTheTargetFragmentWithItsTag() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val target = Target()
        activity.supportFragmentManager.beginTransaction().add(target, "target").commitNow()
        val picker = DatePickerFragment()
        // The assertions show the first argument is the tag that comes back, 7, and the second is
        // the starting year, 1990.
        picker.putArguments(7, 1990, 4, 12)
        @Suppress("DEPRECATION")
        picker.setTargetFragment(target, 0)
        picker.show(activity.supportFragmentManager, "date")
        // Runs the main looper so that show() commits and the dialog is created.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertEquals(1990, dialog.datePicker.year)
        dialog.updateDate(2021, 7, 20)
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE)

        // The tag comes back unchanged with the new date, and month 7 arrives exactly as passed to
        // updateDate.
        assertEquals(listOf(listOf(7, 2021, 7, 20)), target.picked)
    }
}
