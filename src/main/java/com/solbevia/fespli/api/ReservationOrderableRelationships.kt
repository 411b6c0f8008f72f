/*
 * Holds an orderable's links to its record and reservation.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * Both links default to null, so either key may be missing.
 */
@Serializable
data class ReservationOrderableRelationships(
    val record: APIResource<PartialResourceData?, Nothing, Nothing>? = null,
    var reservation: APIResource<PartialResourceData?, Nothing, Nothing>? = null,
)
