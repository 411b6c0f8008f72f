/*
 * Holds a spot category's decoded JSON attributes, with color_name and featured_priority mapped to
 * camelCase properties.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * featuredPriority defaults to null when its key is absent.
 */
@Serializable
data class SpotCategoryAttributes(
    val name: String,
    @SerialName(value = "color_name") val colorName: String,
    val icon: String,
    val priority: Int,
    @SerialName(value = "featured_priority") val featuredPriority: Int? = null,
)
