/*
 * Serializable news item built from API data, with updatedAt encoded by EpochSecondsDateSerializer
 * since Date has no built-in serializer.
 */
package com.solbevia.fespli.model

import app.network.EpochSecondsDateSerializer
import com.solbevia.fespli.api.SpecialNewsData
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * id defaults to 0, and content, updatedAt and thumbnail to null, so serialized input may omit
 * them; title and url have no default.
 */
@Serializable
data class SpecialNews(
    val id: Int = 0,
    val title: String,
    val url: String?,
    val content: String? = null,
    @Serializable(with = EpochSecondsDateSerializer::class)
    val updatedAt: Date? = null,
    val thumbnail: Image? = null,
) {
    constructor(data: SpecialNewsData): this(
        id = data.id.toInt(),
        title = data.attributes.title,
        url = data.attributes.url,
        content = data.attributes.content,
        updatedAt = data.attributes.updatedAt,
        thumbnail = data.attributes.thumbnail?.let { Image(it) },
    )
}
