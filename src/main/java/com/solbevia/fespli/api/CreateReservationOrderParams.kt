/*
 * Request body for creating one reservation order, encoded with snake_case serial names.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Orderable id and quantity must be given; the other three fields may be null.
 */
@Serializable
data class CreateReservationOrderParams(
    @SerialName("ticket_id") val ticketId: Int?,
    @SerialName("party_id") val partyId: Int?,
    @SerialName("orderable_id") val orderableId: Int,
    @SerialName("quantity") val quantity: Int,
    @SerialName("stripe_payment_intent_id") val stripePaymentIntentId: String?
)
