/*
 * Rewrites each outgoing request according to apiType and inspects the response. apiType 1 adds
 * Apple Music tokens, and any other nonzero value adds a Spotify token; these two branches only
 * log and remap one status code before returning. apiType 0 takes the app-backend path. That path
 * adds the stored Bearer token and User-Agent, turns the private X-Api-Request-Mode header into a
 * Cache-Control directive, and throws ApiException for any status outside 200..300. Tokens are
 * read fresh on each call, so the interceptor keeps no state between requests.
 */
package app.network

import android.content.Context
import app.main.getAppState
import app.main.getUserAgent
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.api.APIError
import com.solbevia.fespli.api.APIErrorAttributes
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.SpotifyToken
import kotlinx.serialization.decodeFromString
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import timber.log.Timber

class AuthInterceptor(val context: Context, val apiType: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The Apple Music branch does no status check, so error responses reach the caller
        // unchanged.
        if (apiType == 1) {
            val originalRequest = chain.request()
            val authorizedRequest = originalRequest.newBuilder().apply {
                addAppleMusicAuth(this)
            }.build()
            val response = chain.proceed(authorizedRequest)

            Timber.d("=========== AppleMusic Api Response ============")
            Timber.d("=========== ${originalRequest.method()} ${originalRequest.url()} ===========")
            Timber.d("=========== ${response.code()} ===========")
            // newBuilder keeps the original headers and swaps in only the status code and the
            // empty body.
            return if (response.code() == 204) {
                // 204 を空ボディの 200 に置き換える
                val body = ResponseBody.create(MediaType.get("text/plain"), "")
                response.newBuilder().code(200).body(body).build()
            } else {
                response
            }
        } else if (apiType != 0) {
            val originalRequest = chain.request()
            val authorizedRequest = originalRequest.newBuilder().apply {
                addSpotifyAuth(this)
            }.build()
            val response = chain.proceed(authorizedRequest)

            Timber.d("=========== Spotify Api Response ============")
            Timber.d("=========== ${originalRequest.method()} ${originalRequest.url()} ===========")
            Timber.d("=========== ${response.code()} ===========")
            return if (response.code() == 202) {
                // 202 を空ボディの 200 に置き換える
                val body = ResponseBody.create(MediaType.get("text/plain"), "")
                response.newBuilder().code(200).body(body).build()
            } else {
                response
            }
        }

        val originalRequest = chain.request()

        val authorizedRequest = originalRequest.newBuilder().apply {
            // When getAppState() or any step of the chain yields null, no Authorization header is
            // added and the request goes out unauthenticated.
            val appState = context.getAppState()?.state

            val authToken = appState?.stores?.userStore?.preferences?.getString("token", null)
            if (authToken != null) {
                addAuth(authToken)
            }
            addHeader("User-Agent", context.getUserAgent())

            // The header value is matched against CacheMode.value. A value that matches no entry
            // makes first throw NoSuchElementException, which aborts the call.
            val requestMode = originalRequest.header("X-Api-Request-Mode")?.let { request ->
                CacheMode.values().first { it.value == request }
            }
            // The header is removed so the internal mode marker never reaches the server.
            this.removeHeader("X-Api-Request-Mode")
            // CACHE 指定時はキャッシュのみを参照し、それ以外は noCache を指定する
            val cacheControl = if (requestMode == CacheMode.CACHE) {
                // With nothing cached, OkHttp answers with a 504 that has an empty body. That
                // response then falls into the error branch below as a synthesized APIError
                // carrying code 504.
                CacheControl.Builder()
                    .onlyIfCached()
                    .build()
            } else {
                // noCache still lets responses be stored, but forces revalidation with the server
                // before a cached copy is used, so normal calls keep filling the cache that later
                // CACHE calls read.
                CacheControl.Builder()
                    .noCache()
                    .build()
            }
            cacheControl(cacheControl)
        }.build()

        val response = chain.proceed(authorizedRequest)

        // debug tool
        Timber.d("=========== FESPLI API Response ============")
        Timber.d("=========== ${originalRequest.method()} ${originalRequest.url()} ===========")
        Timber.d("=========== ${response.code()} ===========")
        // The range is inclusive, so 300 also passes as success, while 301 and above, and anything
        // below 200, are errors.
        when (response.code()) {
            in 200..300 -> Unit
            else -> {
                // Reading string() consumes the body. A missing or empty body is replaced by a
                // synthesized APIError holding only the HTTP status.
                val body = response.body()?.string()?.takeIf { it.isNotEmpty() }
                    ?: throw ApiException(APIError(APIResourceData<APIErrorAttributes, Nothing>(
                        "",
                        "error",
                        APIErrorAttributes(response.code(), "", emptyList())
                    )))
                // A body that is not valid APIError JSON makes decodeFromString throw a
                // serialization exception instead of ApiException.
                val error = createJson().decodeFromString<APIError>(body)
                throw ApiException(error)
            }
        }

        return response
    }

    /**
     * header replaces any existing Authorization value, whereas the Spotify and Apple Music
     * helpers use addHeader, which appends.
     */
    private fun Request.Builder.addAuth(authToken: String) {
        header("Authorization", "Bearer $authToken")
    }

    fun addSpotifyAuth(builder: Request.Builder) {
        val spotifyToken = getSpotifyToken()
        spotifyToken?.accessToken?.let { builder.addHeader("Authorization", "Bearer $it") }
    }

    fun addAppleMusicAuth(builder: Request.Builder) {
        // The developer token and user token are added independently, so a missing one still
        // leaves the other header on the request.
        val appleMusicToken = context.getAppState()?.state?.stores?.userStore?.appleMusicToken
        appleMusicToken?.developerToken?.let { builder.addHeader("Authorization", "Bearer $it") }
        appleMusicToken?.userToken?.let { builder.addHeader("Music-User-Token", it) }
    }

    fun getSpotifyToken(): SpotifyToken? {
        // Returns null unless context is the FespliApplication instance itself, in which case no
        // Spotify header is sent.
        val application = context as? FespliApplication
        val state = application?.store?.state
        return state?.spotifyToken
    }
}
