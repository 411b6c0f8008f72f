/*
 * Wraps pass bundles, merch orders and timetable items in one sealed slot type, so schedule code
 * can handle all three alike and get each slot's text color.
 */
package app.schedule.slot

import android.content.Context
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.model.TimetableItem
import fm.radiocrazy.R
import androidx.core.content.ContextCompat as ContextColors
import app.main.resolveStageColor

/**
 * Because the class is sealed, the when below covers all three subclasses without needing an else
 * branch.
 */
sealed class ScheduleSlot {
    data class PassBundleSlot(val pass: PassBundle) : ScheduleSlot()
    data class MerchOrderSlot(val order: MerchOrder) : ScheduleSlot()
    data class TimetableItemSlot(val item: TimetableItem) : ScheduleSlot()

    /** Text color of the slot; timetable items carry their own, other slots use the themed "timetableOtherText" color. */
    fun resolveOtherTextColor(context: Context): Int = when (this) {
        is TimetableItemSlot -> item.textColor
        is PassBundleSlot, is MerchOrderSlot -> resolveStageColor(context, "timetableOtherText") ?: ContextColors.getColor(context, R.color.timetableOtherText)
    }
}
