/*
 * Lays out a title and a smaller subtitle side by side, centred in a horizontal LinearLayout, and
 * lets callers set both texts, or both colours, in one call. setTitles also decides whether the
 * subtitle is shown. hasSubtitle reads that visibility back, so before the first setTitles it
 * reports true.
 */
package widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A tab title: the section title (17sp) followed on the same line by its subtitle (9sp).
 * The subtitle is hidden when it is empty.
 */
class SectionTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f) }
    private val subtitleView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(titleView)
        addView(subtitleView)
    }

    fun hasSubtitle(): Boolean = subtitleView.visibility != GONE

    fun setTextColors(colors: ColorStateList?) {
        // A null ColorStateList leaves both current colours as they are.
        colors ?: return
        titleView.setTextColor(colors)
        subtitleView.setTextColor(colors)
    }

    fun setTitles(title: String, subtitle: String) {
        titleView.text = title
        subtitleView.text = subtitle
        // An empty subtitle is GONE, so it takes no space and the title is centred alone; for
        // example, setTitles("Day 1", "") makes hasSubtitle() false.
        subtitleView.visibility = if (subtitle.isEmpty()) GONE else VISIBLE
    }
}
