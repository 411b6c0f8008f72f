/*
 * Wraps an optional records relationship; a missing key decodes to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class HomeItemRelationships(
    val records: APIResource<List<PartialResourceData>, Nothing, Nothing>? = null
)
