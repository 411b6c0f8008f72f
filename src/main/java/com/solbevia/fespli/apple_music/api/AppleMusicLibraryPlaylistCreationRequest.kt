/*
 * Serializable request body whose nested classes encode as
 * {"attributes":{"name":…},"relationships":{"tracks":…}} for creating a named playlist with
 * tracks.
 */
package com.solbevia.fespli.apple_music.api

import kotlinx.serialization.Serializable

@Serializable
data class AppleMusicLibraryPlaylistCreationRequest(var attributes: Attributes, var relationships: Relationships) {
    @Serializable
    data class Attributes(var name: String)

    @Serializable
    data class Relationships(var tracks: AppleMusicLibraryPlaylistTracksRequest)
}
