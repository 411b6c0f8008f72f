package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserAttributes
import com.solbevia.fespli.api.UserRelationships
import com.solbevia.fespli.api.UserVerificationAttributes
import com.solbevia.fespli.api.UserVerificationConfirmParams
import com.solbevia.fespli.api.UserVerificationParams
import com.solbevia.fespli.model.UserProperty
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The type is the lowercased verification type ("registration", "sign_in", ...). A request sends
 * a code to the given value (email or phone number); confirming it with the code returns the
 * signed-in user.
 */
interface UserVerificationAPI {
    @POST("v1/user_verifications/{type}")
    fun requestUserVerification(
        @Path("type") type: String,
        @Body params: UserVerificationParams
    ): Observable<APIResource<APIResourceData<UserVerificationAttributes, Nothing>, Nothing, Nothing>>

    @PUT("v1/user_verifications/{type}/{id}")
    fun confirmUserVerification(
        @Path("type") type: String,
        @Path("id") id: String,
        @Body params: UserVerificationConfirmParams
    ): Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>>
}
