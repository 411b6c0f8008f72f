/*
 * Pairs a festival date's id with its attributes as one kind of timetable included data.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic decoding, the type name "festival_date" selects this subclass.
 */
@Serializable
@SerialName("festival_date")
data class FestivalDateData(
    @SerialName("id") val id: String,
    val attributes: FestivalDateAttributes,
) : TimetableIncludedData()
