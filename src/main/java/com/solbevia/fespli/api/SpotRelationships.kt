/*
 * Holds a spot's category, ground overlay and area references for serialization.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only category is required; the others default to null when absent.
 */
@Serializable
data class SpotRelationships(
    val category: APIResource<PartialResourceData, Nothing, Nothing>,
    @SerialName("ground_overlay")
    val groundOverlay: APIResource<PartialResourceData?, Nothing, Nothing>? = null,
    val area: APIResource<PartialResourceData?, Nothing, Nothing>? = null
)
