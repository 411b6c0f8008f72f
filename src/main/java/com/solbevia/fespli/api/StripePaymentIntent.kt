/*
 * Holds the client secret and publishable key, with JSON keys matching the property names.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class StripePaymentIntent(
    var clientSecret: String,
    var publishableKey: String,
)
