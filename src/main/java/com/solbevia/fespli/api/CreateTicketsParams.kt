/*
 * Request body pairing a list of ids with a registration token for creating tickets.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateTicketsParams(
    @SerialName("ids") val ids: List<Int>,
    @SerialName("ticket_registration_token") val ticketRegistrationToken: String
)
