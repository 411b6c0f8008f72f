/*
 * Holds the attributes of a spot, decoded through kotlinx.serialization.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only description and thumbnail may be absent; they then default to null.
 */
@Serializable
data class SpotDetailAttributes(
    val name: String,
    @SerialName("color_name") val colorName: String,
    val icon: String,
    val description: String? = null,
    val area: String,
    val lat: Double,
    val lng: Double,
    val thumbnail: ImageAttribute? = null,
    val images: List<ImageAttribute>
)
