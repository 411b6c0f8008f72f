/*
 * Decodes the required orderables relationship, typed with a list of PartialResourceData.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class MerchDetailRelationships(
    val orderables: APIResource<List<PartialResourceData>, Nothing, Nothing>
)
