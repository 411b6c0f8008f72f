/*
 * Holds a ground overlay's settings as decoded by kotlinx.serialization, with the corner
 * coordinates read from snake_case JSON keys.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Image, icon, corners and bearing default to null, so JSON without them still decodes; priority,
 * name and default must be present.
 */
@Serializable
data class GroundOverlayAttributes(
    val priority: Int,
    val name: String,
    val icon: String? = null,
    val default: Boolean,
    val image: ImageAttribute? = null,
    @SerialName("north_east_lat")
    val northEastLat: Double? = null,
    @SerialName("north_east_lng")
    val northEastLng: Double? = null,
    @SerialName("south_west_lat")
    val southWestLat: Double? = null,
    @SerialName("south_west_lng")
    val southWestLng: Double? = null,
    val bearing: Double? = null
)
