package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * Request body of a new cart, for example {"items":[{"type":"create","orderable_id":3,"quantity":1}]}.
 */
@Serializable
data class CartParams(
    val items: List<CartItemParam>
)
