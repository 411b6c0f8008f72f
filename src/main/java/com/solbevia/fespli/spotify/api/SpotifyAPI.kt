package com.solbevia.fespli.spotify.api

import com.solbevia.fespli.model.SpotifyPlaylist
import io.reactivex.rxjava3.core.Observable
import kotlinx.serialization.json.JsonObject
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The Spotify Web API calls of the playlist maker, on https://api.spotify.com/ with the user's
 * access token (AuthInterceptor with an apiType other than 0 and 1).
 */
interface SpotifyAPI {
    @POST("v1/users/{user_id}/playlists")
    fun createPlaylist(
        @Path("user_id") userId: String,
        @Body params: SpoitfyCreatePlaylistParams
    ): Observable<SpotifyPlaylist>

    /**
     * The response carries the playlist's new snapshot_id.
     */
    @POST("v1/playlists/{id}/tracks")
    fun addTracks(
        @Path("id") playlistId: String,
        @Body params: SpotifyAddTracksToPlaylistAPIParams
    ): Observable<JsonObject>

    @GET("v1/playlists/{id}")
    fun getPlaylist(
        @Path("id") playlistId: String
    ): Observable<SpotifyPlaylist>

    /**
     * The body is the Base64 of a JPEG; Spotify answers 202 with no body.
     */
    @PUT("v1/playlists/{id}/images")
    fun uploadCoverImage(
        @Path("id") playlistId: String,
        @Body image: RequestBody
    ): Observable<Unit>
}
