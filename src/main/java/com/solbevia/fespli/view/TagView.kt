/*
 * Text label with density-scaled padding; bind sets the text, the text colour and a fresh solid
 * background with 2dp rounded corners.
 */
package com.solbevia.fespli.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.AppCompatTextView

/**
 * A small rounded label, as used for the tags of merch items and artists.
 */
class TagView(context: Context) : AppCompatTextView(context) {
    init {
        val density = resources.displayMetrics.density
        // Padding is truncated to whole pixels, e.g. 6dp at density 2.625 gives 15px.
        setPadding((6 * density).toInt(), (2 * density).toInt(), (6 * density).toInt(), (2 * density).toInt())
        textSize = 11f
    }

    fun bind(name: String?, backgroundColor: Int, textColor: Int) {
        text = name
        setTextColor(textColor)
        background = GradientDrawable().apply {
            cornerRadius = 2 * resources.displayMetrics.density
            setColor(backgroundColor)
        }
    }
}
