/*
 * Serializable parameters: a list of integer ids plus a per-artist count, whose JSON key is
 * number_per_artist.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArtistsAppleMusicTrackIdsAPIParams (
    var ids: ArrayList<Int>,
    @SerialName("number_per_artist")
    var numberPerArtist: Int,
)
