/*
 * Serializable attributes of a reservation order: a number that may be null, plus quantity, status
 * and priority.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.ReservationOrderStatus
import kotlinx.serialization.Serializable

@Serializable
data class ReservationOrderAttributes(
    val number: Int?,
    val quantity: Int,
    val status: ReservationOrderStatus,
    val priority: Int
)
