/*
 * Declares Retrofit calls that return Apple Music tokens as RxJava Observables: a GET for the
 * developer token, and a POST that sends user-token params in the request body.
 */
package app.network

import com.solbevia.fespli.api.AppleMusicToken
import com.solbevia.fespli.api.AppleMusicUserTokenParams
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Apple Music tokens; the responses are bare, not wrapped in APIResource.
 */
interface AppleMusicTokenAPI {
    @GET("v1/apple_music_tokens/developer_token")
    fun fetchDeveloperToken(): Observable<AppleMusicToken>

    @POST("v1/apple_music_tokens")
    fun getUserToken(
        @Body params: AppleMusicUserTokenParams
    ): Observable<AppleMusicToken>
}
