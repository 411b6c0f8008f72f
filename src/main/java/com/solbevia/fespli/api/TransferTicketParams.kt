/*
 * Serializes a single ticket transfer token under the JSON key ticket_transfer_token.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The token has no default, so decoding needs that key.
 */
@Serializable
data class TransferTicketParams(
    @SerialName("ticket_transfer_token")
    val ticketTransferToken: String
)
