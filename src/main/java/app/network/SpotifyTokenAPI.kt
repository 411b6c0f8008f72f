package app.network

import com.solbevia.fespli.api.SpotifyToken
import com.solbevia.fespli.api.SpotifyTokenAuth
import com.solbevia.fespli.api.SpotifyTokenRefreshParams
import com.solbevia.fespli.api.SpotifyTokenSwapParams
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Spotify authorization through the backend; the responses are bare, not wrapped in APIResource.
 */
interface SpotifyTokenAPI {
    /**
     * The authorization settings (url, client id, redirect uri, scopes).
     */
    @GET("v1/spotify_tokens/auth")
    fun fetchSpotifyToken(): Observable<SpotifyTokenAuth>

    /**
     * Swaps an authorization code for an access token.
     */
    @POST("v1/spotify_tokens/swap")
    fun swap(
        @Body params: SpotifyTokenSwapParams
    ): Observable<SpotifyToken>

    @POST("v1/spotify_tokens/refresh")
    fun refresh(
        @Body params: SpotifyTokenRefreshParams
    ): Observable<SpotifyToken>
}
