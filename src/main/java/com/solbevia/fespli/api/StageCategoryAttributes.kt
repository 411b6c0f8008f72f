/*
 * Serializable stage category; a missing color_name key decodes to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StageCategoryAttributes(
    val name: String,
    val priority: Int,
    @SerialName("color_name") val colorName: String? = null,
)
