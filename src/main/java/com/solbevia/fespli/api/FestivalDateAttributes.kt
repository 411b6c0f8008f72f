/*
 * Festival date details decoded from JSON: a title, an optional subtitle, and start and finish
 * times.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.network.EpochSecondsDateSerializer
import java.util.Date

/**
 * Both timestamps use EpochSecondsDateSerializer; they have no defaults, so each key must be
 * present, though its value may be null.
 */
@Serializable
data class FestivalDateAttributes(
    val title: String,
    val subtitle: String? = null,
    @SerialName("start_at") @Serializable(with = EpochSecondsDateSerializer::class) val startAt: Date?,
    @SerialName("finish_at") @Serializable(with = EpochSecondsDateSerializer::class) val finishAt: Date?,
)
