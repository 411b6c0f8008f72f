package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.AppleMusicTrackIdsAttributes
import com.solbevia.fespli.api.ArtistData
import com.solbevia.fespli.api.ArtistDetailAttributes
import com.solbevia.fespli.api.ArtistDetailIncludedData
import com.solbevia.fespli.api.ArtistDetailRelationships
import com.solbevia.fespli.api.ArtistsAppleMusicTrackIdsAPIParams
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserProfileAttributes
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ArtistAPI {
    /**
     * One artist with its links, music videos and related artists as the included list. The
     * request mode goes out as a header, as for the merch and spot details.
     */
    @GET("v1/artists/{id}?support_html=true")
    fun getLineup(
        @Path("id") artistId: Int,
        @Header("X-Api-Request-Mode") requestMode: String
    ): Observable<APIResource<APIResourceData<ArtistDetailAttributes, ArtistDetailRelationships>, List<ArtistDetailIncludedData>, APIResourceMeta>>

    /**
     * Apple Music track ids of the given artists, at most the given number per artist.
     */
    @POST("v1/artists/apple_music_track_ids")
    fun fetchAppleMusicTrackIds(
        @Body params: ArtistsAppleMusicTrackIdsAPIParams
    ): Observable<APIResource<APIResourceData<AppleMusicTrackIdsAttributes, Nothing>, Nothing, Nothing>>

    /**
     * Spotify track ids of the given artists, at most the given number per artist.
     */
    @POST("v1/artists/spotify_track_ids")
    fun fetchSpotifyTrackIds(
        @Body params: com.solbevia.fespli.api.ArtistsSpotifyTrackIdsAPIParams
    ): Observable<APIResource<APIResourceData<com.solbevia.fespli.api.SpotifyTrackIdsAttributes, Nothing>, Nothing, Nothing>>

    /**
     * The artists recommended to the user; the lineup shows those it holds.
     */
    @GET("v1/artists/recommended")
    fun getRecommendedArtists(): Observable<APIResource<List<ArtistData>, Nothing, Nothing>>

    /**
     * A user's profile with the artists the user likes as the included list.
     */
    @GET("v1/users/{id}/profile")
    fun getUserProfile(
        @Path("id") userId: String
    ): Observable<APIResource<APIResourceData<UserProfileAttributes, Nothing>, List<ArtistData>, Nothing>>
}
