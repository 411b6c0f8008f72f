/*
 * Lists the two delivery methods, serialized as pickup and shipment.
 */
package com.solbevia.fespli.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DeliveryMethod {
    @SerialName("pickup")
    PICKUP,
    @SerialName("shipment")
    SHIPMENT
}
