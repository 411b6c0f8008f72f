/*
 * Serializable wrapper decoding a JSON object whose data array holds library playlists.
 */
package com.solbevia.fespli.apple_music.api

import com.solbevia.fespli.model.AppleMusicLibraryPlaylist
import kotlinx.serialization.Serializable

@Serializable
data class AppleMusicLibraryPlaylistResponse(var data: ArrayList<AppleMusicLibraryPlaylist>)
