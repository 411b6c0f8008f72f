/*
 * Carries the API version and a nullable, reassignable ticket id under snake_case JSON keys.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StripeParams(
    @SerialName("api_version")
    val apiVersion: String,
    @SerialName("ticket_id")
    var ticketId: Int?,
)
