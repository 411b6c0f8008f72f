/*
 * Serializable relationship tying an entry to its category, given as an APIResource of
 * PartialResourceData.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class InformationRelationships(
    val category: APIResource<PartialResourceData, Nothing, Nothing>
)
