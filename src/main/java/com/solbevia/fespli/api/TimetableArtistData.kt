/*
 * Artist entry with id and attributes, decoded as a TimetableIncludedData subtype.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("artist")
data class TimetableArtistData(
    val id: String,
    val attributes: ArtistAttributes
) : TimetableIncludedData()
