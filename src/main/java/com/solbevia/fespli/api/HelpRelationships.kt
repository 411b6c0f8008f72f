/*
 * Links a help entry to its category through a partial resource reference.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class HelpRelationships(
    val category: APIResource<PartialResourceData, Nothing, Nothing>
)
