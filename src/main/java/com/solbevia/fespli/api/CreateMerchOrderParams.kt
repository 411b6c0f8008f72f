/*
 * Serializable parameters with one cart id, encoded under the name cart_id.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateMerchOrderParams(
    @SerialName("cart_id") val cartId: Int,
)
