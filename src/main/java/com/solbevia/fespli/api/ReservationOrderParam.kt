/*
 * Serializable reservation order parameters, with orderableId serialized under the name
 * orderable_id.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReservationOrderParam(
    @SerialName("orderable_id")
    val orderableId: Int,
    val quantity: Int,
    val priority: Int
)
