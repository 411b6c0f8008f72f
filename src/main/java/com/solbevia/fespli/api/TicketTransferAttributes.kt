/*
 * Serializable ticket transfer attributes; only token may be missing, defaulting to null, and both
 * messages use snake_case keys.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TicketTransferAttributes(
    val code: String,
    val token: String? = null,
    val url: String,
    @SerialName("request_message")
    val requestMessage: String,
    @SerialName("confirm_message")
    val confirmMessage: String
)
