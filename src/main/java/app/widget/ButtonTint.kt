/*
 * Sets a MaterialButton's background or icon tint to a single color for every state.
 */
package app.widget

import android.content.res.ColorStateList
import com.google.android.material.button.MaterialButton

fun MaterialButton.setBackgroundTintColor(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

fun MaterialButton.setIconTintColor(color: Int) {
    iconTint = ColorStateList.valueOf(color)
}
