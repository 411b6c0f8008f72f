package applemusic

import android.content.Context
import app.network.AuthInterceptor
import app.network.createJson
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.solbevia.fespli.apple_music.api.AppleMusicAPI
import fm.radiocrazy.R
import okhttp3.MediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Makes library playlists through the Apple Music API ([api]) with the developer and music user
 * tokens (AuthInterceptor with apiType 1 reads them from the user store). [baseUrl] is a setting:
 * string playlist_maker_apple_music_api_url unless given, so tests can point it at this machine.
 */
class AppleMusicPlaylistMaker(
    context: Context,
    baseUrl: String = context.getString(R.string.playlist_maker_apple_music_api_url),
) {
    val api: AppleMusicAPI

    init {
        val okHttpClient = OkHttpClient().newBuilder()
            .addInterceptor(AuthInterceptor(context, apiType = 1))
            .build()
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(createJson().asConverterFactory(MediaType.get("application/json")))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(AppleMusicAPI::class.java)
    }

    companion object {
        var instance: AppleMusicPlaylistMaker? = null
    }
}
