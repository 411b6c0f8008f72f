/*
 * Serializable reservation order relationships: customer must always be present, while orderable
 * may be null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class ReservationOrderRelationships(
    val orderable: APIResource<PartialResourceData, Nothing, Nothing>?,
    val customer: APIResource<PartialResourceData, Nothing, Nothing>
)
