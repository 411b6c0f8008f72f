/*
 * Pairs a music video id with its attributes as one kind of artist detail included data.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "music_video" is the type label that selects this subclass when
 * ArtistDetailIncludedData is decoded polymorphically.
 */
@Serializable
@SerialName("music_video")
data class MusicVideoData(
    val id: String,
    val attributes: MusicVideoAttributes
): ArtistDetailIncludedData()
