/*
 * Reservation resource selected by serial name reservation, carrying its id, attributes and
 * relationships as an included-data subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("reservation")
data class ReservationData(
    val id: String,
    val attributes: ReservationAttributes,
    val relationships: ReservationRelationships,
) : ReservationIncludedData()
