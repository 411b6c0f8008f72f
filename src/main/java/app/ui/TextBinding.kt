package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.graphics.drawable.DrawableCompat
import app.main.resolveStageColor
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Binding helpers for texts, titles, tints and bottom sheets.
 */
object TextBinding {
    /** A null text shows as empty. */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        view.text = text ?: ""
    }

    /** A null or empty text hides the view; any other text shows it. */
    @JvmStatic
    fun setTextOrGone(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun bindTitle(actionBar: ActionBar?, title: String?) {
        actionBar?.title = title ?: ""
    }

    /** Tints the drawable with the stage color of that name; an unknown name leaves it as is. */
    @JvmStatic
    fun tintFromSettings(drawable: Drawable, context: Context, name: String) {
        context.resolveStageColor(name)?.let { DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), it) }
    }

    @JvmStatic
    fun hideSheet(behavior: BottomSheetBehavior<*>) {
        behavior.peekHeight = 0
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
