/*
 * Maps a display status to a color by naming a theme attribute and resolving it through the
 * context, returning 0 when the lookup gives null.
 */
package app.festival

import android.content.Context
import app.main.resolveStageColor
import com.solbevia.fespli.model.ReservationBatch

sealed class StatusColor {
    object PrimaryText : StatusColor()
    object QuaternaryText : StatusColor()
    object SuccessColor : StatusColor()
    object WarningColor : StatusColor()
    data class SelectedColor(val priority: ReservationBatch) : StatusColor()

    fun resolveColor(context: Context): Int {
        /**
         * SelectedColor resolves to the same attribute as SuccessColor, whatever its batch.
         */
        val colorAttr = when (this) {
            QuaternaryText -> "textColorQuarternary"
            PrimaryText -> "textColorPrimary"
            SuccessColor -> "colorSuccess"
            is SelectedColor -> "colorSuccess"
            WarningColor -> "colorWarning"
        }
        return context.resolveStageColor(colorAttr) ?: 0
    }
}
