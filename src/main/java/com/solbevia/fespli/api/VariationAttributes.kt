package com.solbevia.fespli.api

import com.solbevia.fespli.model.VariationTheme
import kotlinx.serialization.Serializable

/**
 * The same keys as the model Variation.
 */
@Serializable
data class VariationAttributes(
    val id: Int,
    val priority: Int,
    val name: String,
    val title: String?,
    val subtitle: String? = null,
    val thumbnail: ImageAttribute? = null,
    val theme: VariationTheme
)
