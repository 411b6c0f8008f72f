package spotify

import com.solbevia.fespli.model.SpotifyPublicUser
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

/**
 * The signed-in Spotify user (Spotify Web API), whose id the playlist is created under.
 */
interface SpotifyUserAPI {
    @GET("v1/me")
    fun getCurrentUser(): Observable<SpotifyPublicUser>
}
