/*
 * Declares the serialized form of an artist, tagged with the serial name "artist", as one kind of
 * included detail data.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("artist")
data class ArtistData(
    val id: String,
    val attributes: ArtistAttributes,
) : ArtistDetailIncludedData()
