/*
 * Pairs a category id with its attributes as one SpotIncludedData subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polymorphic decoding matches "spot_category" against the type discriminator to pick this class.
 */
@SerialName(value = "spot_category")
@Serializable
data class SpotCategoryData(
    val id: String,
    val attributes: SpotCategoryAttributes,
) : SpotIncludedData()
