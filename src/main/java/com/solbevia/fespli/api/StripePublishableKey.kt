/*
 * Serializable key and optional account id, read from the snake_case JSON fields publishable_key
 * and account_id.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StripePublishableKey(
  @SerialName("publishable_key") val publishableKey: String,
  @SerialName("account_id") val accountId: String? = null,
)
