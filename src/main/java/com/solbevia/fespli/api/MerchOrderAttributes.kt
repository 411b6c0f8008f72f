/*
 * Holds a merch order's attributes as decoded from JSON, mapping its snake_case keys onto
 * properties and parsing created_at into a Date with DateSerializer.
 */
package com.solbevia.fespli.api

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.DateSerializer

/**
 * Price, created_at and the client secret key must be present; the client secret may be null but
 * has no default.
 */
@Serializable
data class MerchOrderAttributes(
    val title: String? = null,
    val price: Int,
    val url: String? = null,
    val status: String? = null,
    @SerialName("created_at")
    @Serializable(with = DateSerializer::class)
    val createdAt: Date,
    @SerialName("reference_number")
    val referenceNumber: String? = null,
    @SerialName("stripe_payment_intent_id")
    val stripePaymentIntentId: String? = null,
    @SerialName("stripe_payment_intent_client_secret")
    val stripePaymentIntentClientSecret: String?
)
