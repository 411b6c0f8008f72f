/*
 * Category attributes decoded with kotlinx.serialization; only priority is required, and passType
 * comes from the pass_type key.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.PassType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReservationCategoryAttributes(
    val priority: Int,
    val title: String? = null,
    val subtitle: String? = null,
    @SerialName("pass_type") val passType: PassType? = null,
)
