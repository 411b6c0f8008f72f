/*
 * Maps the four serialized availability states to display text and a text color, both looked up by
 * name through a Context. OPEN returns null from both methods, so callers must treat null as
 * showing nothing.
 */
package com.solbevia.fespli.model

import android.content.Context
import app.main.getStringByName
import app.main.resolveStageColor
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ReservationOrderableAvailability {
    @SerialName("open")
    OPEN,

    @SerialName("available")
    AVAILABLE,

    @SerialName("limited")
    LIMITED,

    @SerialName("unavailable")
    UNAVAILABLE;

    /**
     * The when is exhaustive, so adding a constant needs a new branch here and in getTextColor.
     */
    fun toDisplayText(context: Context): String? = when (this) {
        OPEN -> null
        AVAILABLE -> getStringByName(context, "reservation_orderable_availability_available")
        LIMITED -> getStringByName(context, "reservation_orderable_availability_limited")
        UNAVAILABLE -> getStringByName(context, "reservation_orderable_availability_unavailable")
    }

    // An unresolved color attribute falls back to 0
    fun getTextColor(context: Context): Int? = when (this) {
        OPEN -> null
        AVAILABLE -> resolveStageColor(context, "colorInfo") ?: 0
        LIMITED -> resolveStageColor(context, "colorWarning") ?: 0
        UNAVAILABLE -> resolveStageColor(context, "textColorTertiary") ?: 0
    }
}
