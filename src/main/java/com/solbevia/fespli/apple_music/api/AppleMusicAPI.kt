package com.solbevia.fespli.apple_music.api

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The Apple Music API calls of the playlist maker, on https://api.music.apple.com/ with the
 * developer and music user tokens (AuthInterceptor with apiType 1).
 */
interface AppleMusicAPI {
    @POST("v1/me/library/playlists")
    fun createPlaylist(
        @Body request: AppleMusicLibraryPlaylistCreationRequest
    ): Observable<AppleMusicLibraryPlaylistResponse>

    /**
     * Apple Music answers 204 with no body.
     */
    @POST("v1/me/library/playlists/{id}/tracks")
    fun addTracks(
        @Path("id") playlistId: String,
        @Body request: AppleMusicLibraryPlaylistTracksRequest
    ): Observable<Unit>
}
