/*
 * Holds a stage's category link; its first type argument is nullable, the other two Nothing.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class StageRelationships(
    val category: APIResource<PartialResourceData?, Nothing, Nothing>
)
