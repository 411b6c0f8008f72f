/*
 * Same shape as the Apple Music parameters: integer ids and a per-artist count serialized as
 * number_per_artist.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArtistsSpotifyTrackIdsAPIParams (
    var ids: ArrayList<Int>,
    @SerialName("number_per_artist")
    var numberPerArtist: Int,
)
