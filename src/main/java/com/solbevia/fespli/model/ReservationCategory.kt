/*
 * Holds a reservation category read from API data; its pass type is what Reservation.type checks
 * for SPACE. name turns a missing title into an empty string.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import com.solbevia.fespli.api.ReservationCategoryData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ReservationCategory(
    val id: Int,
    val priority: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val type: PassType? = null
) : Parcelable {
    val name: String get() = title ?: ""

    constructor(data: ReservationCategoryData) : this(
        data.id.toInt(), data.attributes.priority, data.attributes.title, data.attributes.subtitle, data.attributes.passType
    )
}
