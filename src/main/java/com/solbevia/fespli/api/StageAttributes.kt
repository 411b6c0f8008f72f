/*
 * Serializable stage record whose snake_case JSON keys map onto camelCase properties.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StageAttributes(
    val name: String,
    val priority: Int,
    @SerialName("lineup_priority") val lineupPriority: Int,
    @SerialName("color_name") val colorName: String? = null,
    val url: String? = null,
    @SerialName("logo_image") val logoImage: ImageAttribute? = null
)
