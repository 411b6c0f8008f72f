/*
 * Models a timetable resource, with an id, its times and its related resources, as a subtype of
 * ReservationIncludedData.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic decoding, the serial name "timetable" selects this class.
 */
@Serializable
@SerialName("timetable")
data class TimetableData(
    val id: String,
    val attributes: TimetableAttributes,
    val relationships: TimetableRelationships
) : ReservationIncludedData()
