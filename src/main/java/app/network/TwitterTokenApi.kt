/*
 * Declares the Retrofit POST calls for the Twitter token flow under v1/twitter_tokens, each
 * sending one params object as the body.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResponse
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.TwitterConnectTokenParams
import com.solbevia.fespli.api.TwitterInvalidateTokenParams
import com.solbevia.fespli.api.TwitterRequestToken
import com.solbevia.fespli.api.TwitterRequestTokenParams
import com.solbevia.fespli.api.TwitterToken
import com.solbevia.fespli.api.UserAttributes
import com.solbevia.fespli.api.UserRelationships
import com.solbevia.fespli.model.UserProperty
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface TwitterTokenApi {
    /**
     * The response is a bare TwitterRequestToken, not wrapped in APIResource.
     */
    @POST("v1/twitter_tokens/request_token")
    fun requestToken(
        @Body params: TwitterRequestTokenParams
    ): Observable<TwitterRequestToken>

    /**
     * Only this call returns a user resource, with UserProperty records in the included list, the
     * same shape as UserApi's responses.
     */
    @POST("v1/twitter_tokens/signin")
    fun signInWithTwitter(
        @Body params: TwitterConnectTokenParams
    ): Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>>

    /**
     * Returns the generic APIResponse rather than a resource.
     */
    @POST("v1/twitter_tokens/invalidate_token")
    fun invalidate(
        @Body params: TwitterInvalidateTokenParams
    ): Observable<APIResponse>

    /**
     * retrieve and connect take the same TwitterConnectTokenParams and return TwitterToken, so
     * only the path tells them apart.
     */
    @POST("v1/twitter_tokens/retrieve")
    fun retrieveTwitterToken(
        @Body params: TwitterConnectTokenParams
    ): Observable<TwitterToken>

    @POST("v1/twitter_tokens/connect")
    fun connectTwitter(
        @Body params: TwitterConnectTokenParams
    ): Observable<TwitterToken>
}
