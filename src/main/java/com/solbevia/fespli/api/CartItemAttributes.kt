/*
 * Cart item quantity, price and an increment flag keyed can_increment in JSON.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartItemAttributes(
    val quantity: Int,
    val price: Int,
    @SerialName("can_increment") val canIncrement: Boolean
)
