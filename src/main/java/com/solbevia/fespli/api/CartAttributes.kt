/*
 * Serializable cart price and delivery method; the method's JSON key is delivery_method.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.DeliveryMethod
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartAttributes(val price: Int, @SerialName("delivery_method") val deliveryMethod: DeliveryMethod)
