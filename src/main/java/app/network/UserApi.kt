/*
 * Declares the Retrofit calls for user records: read by id, a device update, sign-up, and two PUTs
 * to v1/users/{id}. updateUser takes an Int id and a UserUpdateParams body. updateUserProperties
 * takes a String id and a HashMap<String, String> body on the same path. Every call returns one
 * user resource with UserProperty records in the included list.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.SignUpParams
import com.solbevia.fespli.api.UserAttributes
import com.solbevia.fespli.api.UserRelationships
import com.solbevia.fespli.api.UserUpdateParams
import com.solbevia.fespli.model.UserProperty
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import java.util.HashMap

interface UserApi {
    @GET("v1/users/{id}")
    fun getUser(
        @Path("id") id: String
    ): Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>>

    /**
     * Takes no arguments, so this declaration names no user and supplies no body.
     */
    @PUT("v1/users/devices")
    fun updateDevices(
    ): Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>>

    /**
     * token defaults to null, and Retrofit leaves a header out when its value is null. Sign-up
     * without a token therefore sends no Authorization header.
     */
    @POST("v1/users")
    fun signUp(
        @Body params: SignUpParams,
        @Header("Authorization") token: String? = null
    ): Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>>

    /**
     * ユーザー情報の更新
     */
    @PUT("v1/users/{id}")
    fun updateUser(
        @Path("id") id: Int,
        @Body params: UserUpdateParams
    ): Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>>

    /**
     * ユーザー情報の更新
     */
    @PUT("v1/users/{id}")
    fun updateUserProperties(
        @Path("id") id: String,
        @Body properties: HashMap<String, String>
    ): Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>>
}
