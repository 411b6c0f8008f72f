/*
 * Serializable payment request with an amount, a description, optional descriptor text and the
 * type and id of the record it belongs to.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class StripePaymentIntentParams(
  val amount: Int,
  val descriptor: String? = null,
  val descriptorSuffix: String? = null,
  val description: String,
  val recordType: String,
  val recordId: Int,
)
