package app.schedule.slot

import android.content.Context
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.model.TimetableItem
import fm.radiocrazy.R
import h3.ContextColors
import app.main.MyApp

/**
 * Sealed, so the when in resolveOtherTextColor needs no else branch. A new slot type will not
 * compile until that when handles it.
 */
sealed class ScheduleSlot {
    data class PassBundleSlot(val value: PassBundle) : ScheduleSlot()
    data class MerchOrderSlot(val value: MerchOrder) : ScheduleSlot()
    data class TimetableItemSlot(val value: TimetableItem) : ScheduleSlot()

    /** Text color of the slot; timetable items carry their own, other slots use the themed "timetableOtherText" color. */
    fun resolveOtherTextColor(context: Context): Int = when (this) {
        is TimetableItemSlot -> value.textColor
        is PassBundleSlot, is MerchOrderSlot -> MyApp.resolveStageColor(context, "timetableOtherText") ?: ContextColors.getColor(context, R.color.timetableOtherText)
    }
}
