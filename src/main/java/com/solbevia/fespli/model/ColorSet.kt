package com.solbevia.fespli.model

import android.graphics.Color

/** The text ([title]) and background colours of a tag. */
data class ColorSet(val title: Int, val background: Int) {
    val textColor: Int get() = title
    val backgroundColor: Int get() = background

    companion object {
        @JvmField val DEFAULT = ColorSet(Color.WHITE, Color.DKGRAY)
    }
}
