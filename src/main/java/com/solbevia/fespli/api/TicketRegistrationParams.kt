package com.solbevia.fespli.api

import com.solbevia.fespli.reservation.TicketRegistrationAuthType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * {
 *     "auth_type": 0,
 *     "phone_number": "xxxxxxxxxxx",
 *     "reference_number": "tablet"
 * }
 */

@Serializable
data class TicketRegistrationParams(
    @SerialName("auth_type")
    var authType: TicketRegistrationAuthType,
    @SerialName("phone_number")
    val phoneNumber: String,
    @SerialName("reference_number")
    val referenceNumber: String
)
