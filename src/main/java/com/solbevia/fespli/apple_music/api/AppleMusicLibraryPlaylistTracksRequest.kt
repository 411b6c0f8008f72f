/*
 * Holds a mutable list of PartialResourceData entries, serializable with kotlinx.serialization.
 */
package com.solbevia.fespli.apple_music.api

import com.solbevia.fespli.api.PartialResourceData
import kotlinx.serialization.Serializable

@Serializable
data class AppleMusicLibraryPlaylistTracksRequest(
    var data: ArrayList<PartialResourceData>
)
