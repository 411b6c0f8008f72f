/*
 * Request body naming, by orderable id, the cart item to decrement.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DecrementCartItemParams(@SerialName("orderable_id") val orderableId: Int)
