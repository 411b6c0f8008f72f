/*
 * Serializable wrapper whose properties field holds a list of partial resource data.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class UserRelationships(
    val properties: APIResource<List<PartialResourceData>, Nothing, Nothing>,
)
