/*
 * Serializable request body with the track URIs to add; position defaults to null.
 */
package com.solbevia.fespli.spotify.api

import kotlinx.serialization.Serializable

@Serializable
data class SpotifyAddTracksToPlaylistAPIParams(var uris: List<String>, var position: Int? = null)
