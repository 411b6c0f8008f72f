/*
 * Decoded news item fields: title and publishedAt must be present, while url, summary, content and
 * thumbnail default to null.
 */
package com.solbevia.fespli.api

import app.network.EpochSecondsDateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The published_at value goes through EpochSecondsDateSerializer to become a Date, not through a
 * default serializer.
 */
@Serializable
data class NewsAttributes(
    val title: String,
    val url: String? = null,
    val summary: String? = null,
    val content: String? = null,
    @Serializable(with = EpochSecondsDateSerializer::class)
    @SerialName("published_at")
    val publishedAt: Date,
    val thumbnail: ImageAttribute? = null
)
