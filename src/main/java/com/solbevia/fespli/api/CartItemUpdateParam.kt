package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A CartItemParam subtype that sets the quantity of the cart item with the given id.
 */
@Serializable
@SerialName("update")
data class CartItemUpdateParam(
    val id: Int,
    val quantity: Int
) : CartItemParam()
