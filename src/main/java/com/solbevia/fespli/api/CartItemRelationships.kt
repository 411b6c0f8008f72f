/*
 * Serializable relationships of a cart item: its orderable, whose data may be null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class CartItemRelationships(
    val orderable: APIResource<PartialResourceData?, Nothing, Nothing>
)
