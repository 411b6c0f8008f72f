/*
 * Holds a spot's decoded JSON attributes, with the color_name key mapped to colorName.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * thumbnail defaults to null, so a record without it still decodes.
 */
@Serializable
data class SpotAttributes(
    val priority: Int,
    val name: String,
    @SerialName(value = "color_name") val colorName: String,
    val icon: String,
    val area: String,
    val lat: Double,
    val lng: Double,
    val thumbnail: ImageAttribute? = null,
)
