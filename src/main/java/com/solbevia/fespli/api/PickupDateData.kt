/*
 * Holds one serialized pickup date resource: its id, attributes and optional relationships, under
 * the serial name "pickup_date".
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("pickup_date")
data class PickupDateData(
    val id: String,
    val attributes: PickupDateAttributes,
    val relationships: PickupDateRelationships?,
) : ReservationIncludedData()
