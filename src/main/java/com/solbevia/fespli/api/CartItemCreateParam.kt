/*
 * CartItemParam subtype that serializes with discriminator value create, carrying orderable_id and
 * quantity.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("create")
data class CartItemCreateParam(
    @SerialName("orderable_id") val orderableId: Int,
    val quantity: Int
) : CartItemParam()
