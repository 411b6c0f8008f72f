/*
 * Lists the reservation order states in the lowercase form the serializer reads and writes. It
 * maps each state to an active flag, a localized label and a display color.
 */
package com.solbevia.fespli.model

import android.content.Context
import androidx.core.content.ContextCompat
import app.main.getStringByName
import app.main.resolveStageColor
import fm.radiocrazy.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable
enum class ReservationOrderStatus {
    @SerialName("init")
    INIT,
    @SerialName("waiting")
    WAITING,
    @SerialName("completed")
    COMPLETED,
    @SerialName("canceled")
    CANCELED,
    @SerialName("win")
    WIN,
    @SerialName("lose")
    LOSE,
    @SerialName("applied")
    APPLIED,
    @SerialName("purchased")
    PURCHASED,
    @SerialName("failed")
    FAILED;

    /**
     * WAITING, COMPLETED, WIN and APPLIED count as active; INIT, CANCELED, LOSE, PURCHASED and
     * FAILED do not.
     */
    val isActive: Boolean
        get() = this == WAITING || this == COMPLETED || this == WIN || this == APPLIED

    /**
     * Builds a string resource name from the lowercased constant, so WIN looks up
     * reservation_order_status_win. Locale.ROOT keeps the lowercasing the same under every device
     * locale.
     */
    fun getLocalizedName(context: Context) =
        context.getStringByName("reservation_order_status_${name.lowercase(Locale.ROOT)}")

    /**
     * A color from resolveStageColor takes precedence, and the app color resource is used when it
     * returns null.
     */
    fun getTextColor(context: Context): Int {
        return when (this) {
            INIT, WAITING, CANCELED, LOSE, APPLIED, FAILED ->
                context.resolveStageColor("textColorTertiary")
                    ?: ContextCompat.getColor(context, R.color.textColorTertiary)

            COMPLETED, WIN, PURCHASED ->
                context.resolveStageColor("colorSuccess")
                    ?: ContextCompat.getColor(context, R.color.colorSuccess)
        }
    }
}
