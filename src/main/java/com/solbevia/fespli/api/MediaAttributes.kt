/*
 * Describes a media item for kotlinx.serialization; only priority is required, and every other
 * field defaults to null.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaAttributes(
    val priority: Int,
    val title: String? = null,
    val thumbnail: ImageAttribute? = null,
    @SerialName("primary_video")
    val primaryVideo: VideoAttribute? = null
)
