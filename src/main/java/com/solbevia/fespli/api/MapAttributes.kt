/*
 * Serializable map view settings: centre coordinates, bearing, zoom with its limits, and walking
 * speed; the multiword fields use snake_case keys.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MapAttributes(
    val lat: Double,
    val lng: Double,
    val bearing: Double,
    val zoom: Float,
    @SerialName("min_zoom") val minZoom: Float,
    @SerialName("max_zoom") val maxZoom: Float,
    @SerialName("walking_speed") val walkingSpeed: Float,
)
