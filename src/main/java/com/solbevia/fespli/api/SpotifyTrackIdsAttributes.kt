/*
 * Serializable wrapper holding a mutable list of Spotify track id strings.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
data class SpotifyTrackIdsAttributes(
    var ids: ArrayList<String>,
)
