/*
 * Serializable parameter object carrying one ReservationOrderStatus value, encoded under the key
 * status.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.ReservationOrderStatus
import kotlinx.serialization.Serializable

@Serializable
data class UpdateReservationOrderParams(
    val status: ReservationOrderStatus
)
