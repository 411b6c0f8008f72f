package com.solbevia.fespli.api

import app.network.EpochSecondsDateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * published_at is required and parsed by EpochSecondsDateSerializer; body, url and image may be omitted.
 */
@Serializable
data class NotificationAttributes(
    val title: String,
    val body: String? = null,
    val topic: String,
    @SerialName("published_at")
    @Serializable(with = EpochSecondsDateSerializer::class)
    val publishedAt: Date,
    val url: String? = null,
    val image: ImageAttribute? = null,
)
