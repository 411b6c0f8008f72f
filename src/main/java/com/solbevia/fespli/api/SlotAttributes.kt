/*
 * Holds a slot's start and finish times, converted to Date by EpochSecondsDateSerializer, and an
 * optional spot id.
 */
package com.solbevia.fespli.api

import app.network.EpochSecondsDateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both times must be present to decode; spotId becomes null when spot_id is absent.
 */
@Serializable
internal data class SlotAttributes(
    @SerialName("start_at") @Serializable(with = EpochSecondsDateSerializer::class) var startAt: Date,
    @SerialName("finish_at") @Serializable(with = EpochSecondsDateSerializer::class) var finishAt: Date,
    @SerialName("spot_id") var spotId: Int? = null,
)
