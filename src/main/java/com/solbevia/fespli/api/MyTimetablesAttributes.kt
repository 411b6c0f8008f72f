/*
 * Holds the list of timetable ids, read from the JSON key timetable_ids.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MyTimetablesAttributes(
    @SerialName("timetable_ids")
    val timetableIds: List<Int>
)
