/*
 * Pairs an orderable's id with its attributes and relationships as one included resource.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName value names this subclass when decoded polymorphically.
 */
@Serializable
@SerialName("reservation_orderable")
data class ReservationOrderableData(
    val id: String,
    val attributes: ReservationOrderableAttributes,
    val relationships: ReservationOrderableRelationships
) : ReservationIncludedData()
