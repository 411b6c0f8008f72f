/*
 * A CardView that inflates the badge layout into itself, keeps the tag title TextView for callers
 * to set, and rounds its corners by 2dp converted to pixels.
 */
package app.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.main.dpToPx
import fm.radiocrazy.R

class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : CardView(context, attrs, style) {

    val titleView: TextView

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.badge, this, true)
        titleView = findViewById(R.id.tag_title)

        radius = context.dpToPx(2f)
    }
}
