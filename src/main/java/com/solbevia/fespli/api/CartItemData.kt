/*
 * Cart item tagged cart_item as a ReservationIncludedData subtype, with attributes and nullable
 * relationships.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("cart_item")
data class CartItemData(
    val id: String,
    val attributes: CartItemAttributes,
    val relationships: CartItemRelationships?
) : ReservationIncludedData()
