/*
 * Holds a special news item's attributes, decoded from JSON with kotlinx.serialization.
 */
package com.solbevia.fespli.api

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.DateSerializer

/**
 * Only title must be present; other keys default to null when missing, and updated_at is parsed by
 * DateSerializer.
 */
@Serializable
data class SpecialNewsAttributes(
    val title: String,
    val url: String? = null,
    val content: String? = null,
    @SerialName("updated_at")
    @Serializable(with = DateSerializer::class)
    val updatedAt: Date? = null,
    val thumbnail: ImageAttribute? = null,
)
