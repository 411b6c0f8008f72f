package spotify

import android.app.Activity
import android.content.Context
import app.network.AuthInterceptor
import app.network.createJson
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.solbevia.fespli.api.SpotifyTokenAuth
import com.solbevia.fespli.spotify.api.SpotifyAPI
import com.spotify.sdk.android.auth.AuthorizationClient
import com.spotify.sdk.android.auth.AuthorizationRequest
import com.spotify.sdk.android.auth.AuthorizationResponse
import fm.radiocrazy.R
import okhttp3.MediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Makes playlists through the Spotify Web API ([api]) with the user's access token (AuthInterceptor
 * with apiType 2 reads it from the state). [baseUrl] is a setting: string
 * playlist_maker_spotify_api_url unless given, so tests can point it at this machine.
 */
class SpotifyPlaylistMaker(
    context: Context,
    baseUrl: String = context.getString(R.string.playlist_maker_spotify_api_url),
) {
    val api: SpotifyAPI
    /** The Web API's current-user call, which the playlist creation needs for the user id. */
    val userApi: SpotifyUserAPI

    init {
        val okHttpClient = OkHttpClient().newBuilder()
            .addInterceptor(AuthInterceptor(context, apiType = 2))
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(createJson().asConverterFactory(MediaType.get("application/json")))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
        api = retrofit.create(SpotifyAPI::class.java)
        userApi = retrofit.create(SpotifyUserAPI::class.java)
    }

    /**
     * Opens Spotify's sign-in with the backend's settings. The result comes back to the activity
     * with request code 10 (MainActivity.onActivityResult), which ends in ReceivedSpotifyToken or
     * FailedToRetrieveSpotifyToken.
     */
    fun authorize(activity: Activity, auth: SpotifyTokenAuth) {
        val request = AuthorizationRequest.Builder(auth.clientId, AuthorizationResponse.Type.CODE, auth.redirectUri)
            .setScopes(auth.scopes.toTypedArray())
            .setShowDialog(auth.showDialog)
            .build()
        AuthorizationClient.openLoginActivity(activity, 10, request)
    }

    companion object {
        var instance: SpotifyPlaylistMaker? = null
    }
}
