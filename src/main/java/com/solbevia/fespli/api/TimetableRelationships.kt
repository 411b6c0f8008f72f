/*
 * Links a timetable to its artist, festival date and stage, each an APIResource holding
 * PartialResourceData.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding needs all three keys, including festival_date.
 */
@Serializable
data class TimetableRelationships(
    val artist: APIResource<PartialResourceData, Nothing, Nothing>,
    @SerialName("festival_date")
    val festivalDate: APIResource<PartialResourceData, Nothing, Nothing>,
    val stage: APIResource<PartialResourceData, Nothing, Nothing>
)
