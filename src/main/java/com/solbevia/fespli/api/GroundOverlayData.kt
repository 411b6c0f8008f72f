/*
 * Wraps overlay attributes with an id as a SpotIncludedData subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, "ground_overlay" names this subtype.
 */
@Serializable
@SerialName("ground_overlay")
data class GroundOverlayData(
    val id: String,
    val attributes: GroundOverlayAttributes
) : SpotIncludedData()
