/*
 * Declares two Retrofit calls on v1/my/address: a PUT that sends UserAddressParams as the body and
 * a GET with no arguments, both typed to one response shape.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserAddressAttributes
import com.solbevia.fespli.api.UserAddressParams
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AddressApi {
    /**
     * Nothing here is the imported com.solbevia.fespli.api.Nothing, not kotlin.Nothing, because an
     * explicit import takes precedence over the default one.
     */
    @PUT("v1/my/address")
    fun update(
        @Body address: UserAddressParams
    ): Observable<APIResource<APIResourceData<UserAddressAttributes, Nothing>, Nothing, Nothing?>>

    @GET("v1/my/address")
    fun getUserAddress(
    ): Observable<APIResource<APIResourceData<UserAddressAttributes, Nothing>, Nothing, Nothing?>>
}
