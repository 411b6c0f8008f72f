/*
 * Serializable record with a required name and priority; the optional icon, north-east and
 * south-west latitude and longitude, and bearing are null when missing.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The four coordinate fields are read and written under snake_case keys.
 */
@Serializable
data class AreaAttributes(
        var name: String,
        var priority: Int,
        var icon: String? = null,
        @SerialName("north_east_lat")
        var northEastLat: Double? = null,
        @SerialName("north_east_lng")
        var northEastLng: Double? = null,
        @SerialName("south_west_lat")
        var southWestLat: Double? = null,
        @SerialName("south_west_lng")
        var southWestLng: Double? = null,
        var bearing: Double? = null)
