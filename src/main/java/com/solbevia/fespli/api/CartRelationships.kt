package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * items always carries data, while pickup_date may hold null data.
 */
@Serializable
data class CartRelationships(
    val items: APIResource<List<PartialResourceData>, Nothing, Nothing>,
    @SerialName("pickup_date") val pickupDate: APIResource<PartialResourceData?, Nothing, Nothing>
)
