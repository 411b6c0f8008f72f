/*
 * Holds one news entry. It can be decoded directly with kotlinx serialization, where publishedAt
 * is read through EpochSecondsDateSerializer, or built from an API NewsData record.
 */
package com.solbevia.fespli.model

import app.network.EpochSecondsDateSerializer
import com.solbevia.fespli.api.NewsData
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
data class News(
    val id: Int = 0,
    val title: String,
    @Serializable(with = EpochSecondsDateSerializer::class)
    val publishedAt: java.util.Date,
    val url: String?,
    val summary: String?,
    val content: String?,
    val thumbnail: Image?
) {
    /**
     * Builds a placeholder with an empty title, the current time and every optional field null.
     */
    constructor(id: Int) : this(id, "", java.util.Date(), null, null, null, null)

    /**
     * Copies each attribute one to one, wrapping thumbnail in Image only when it is non-null.
     */
    constructor(data: NewsData) : this(
        data.id.toInt(),
        data.attributes.title,
        data.attributes.publishedAt,
        data.attributes.url,
        data.attributes.summary,
        data.attributes.content,
        data.attributes.thumbnail?.let { Image(it) }
    )
}
