/*
 * Holds a reservation's serializable links to its category and area, plus optional orderables,
 * which default to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class ReservationRelationships(
        var category: APIResource<PartialResourceData?, Nothing, Nothing>,
        var area: APIResource<PartialResourceData?, Nothing, Nothing>,
        val orderables: APIResource<List<PartialResourceData>, Nothing, Nothing>? = null
)
