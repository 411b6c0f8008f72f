/*
 * Enumerates congestion states under their JSON names and maps each one to a theme color, an icon
 * and a label. Icon and label resource names are built from the lowercased constant name, so
 * renaming a constant changes which resources are found.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.graphics.drawable.Drawable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.main.getDrawableByName
import app.main.getStringByName
import app.main.resolveStageColor
import java.util.Locale

@Serializable
enum class CongestionStatus {
    @SerialName("available")
    AVAILABLE,
    @SerialName("busy")
    BUSY,
    @SerialName("restricted")
    RESTRICTED,
    @SerialName("unavailable")
    UNAVAILABLE,
    @SerialName("before_opening")
    BEFORE_OPENING,
    @SerialName("after_closing")
    AFTER_CLOSING;

    /**
     * The two closing-time states share one color; when resolveStageColor gives null the result
     * falls back to 0.
     */
    fun getColor(context: Context): Int {
        return when (this) {
            AVAILABLE -> context.resolveStageColor("colorInfo")
            BUSY -> context.resolveStageColor("colorWarning")
            RESTRICTED -> context.resolveStageColor("colorAlert")
            UNAVAILABLE -> context.resolveStageColor("textColorTertiary")
            BEFORE_OPENING, AFTER_CLOSING -> context.resolveStageColor("textColorSecondary")
        } ?: 0
    }

    fun getIcon(context: Context): Drawable? {
        // Locale.ROOT keeps lowercasing independent of device locale, e.g. BEFORE_OPENING gives
        // congestion_icon_before_opening.
        val iconName = "congestion_icon_${name.lowercase(Locale.ROOT)}"
        return context.getDrawableByName(iconName)
    }

    fun getLabel(context: Context): String {
        // A missing string resource gives an empty label rather than null.
        return context.getStringByName("congestion_${name.lowercase(Locale.ROOT)}") ?: ""
    }
}
