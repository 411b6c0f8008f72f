/*
 * Holds a timetable entry's optional start and finish times, each converted by
 * EpochSecondsDateSerializer from the JSON keys start_at and finish_at.
 */
package com.solbevia.fespli.api

import app.network.EpochSecondsDateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so absent keys decode without error.
 */
@Serializable
data class TimetableAttributes(
    @SerialName("start_at")
    @Serializable(with = EpochSecondsDateSerializer::class)
    val startAt: Date? = null,
    @SerialName("finish_at")
    @Serializable(with = EpochSecondsDateSerializer::class)
    val finishAt: Date? = null
)
