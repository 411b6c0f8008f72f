/*
 * Quantity and price of one order line, both required when decoding.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class MerchOrderItemAttributes(
    var quantity: Int,
    var price: Int,
)
