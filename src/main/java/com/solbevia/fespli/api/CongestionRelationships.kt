/*
 * Decodes the required stages and spots relationships, each holding a list of partial resource
 * data; decoding fails if either key is absent.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class CongestionRelationships(
    val stages: APIResource<List<PartialResourceData>, Nothing, Nothing>,
    val spots: APIResource<List<PartialResourceData>, Nothing, Nothing>,
)
