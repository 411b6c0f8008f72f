/*
 * Turns an address response into a UserAddress by passing its data to the constructor; as an
 * RxJava Function, it can be passed directly to map.
 */
package app.mapping

import app.festival.UserAddress
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserAddressAttributes
import io.reactivex.rxjava3.functions.Function

/**
 * Builds the UserAddress of an address response.
 */
object UserAddressMapper : Function<APIResource<APIResourceData<UserAddressAttributes, Nothing>, Nothing, Nothing?>, UserAddress> {
    override fun apply(resource: APIResource<APIResourceData<UserAddressAttributes, Nothing>, Nothing, Nothing?>): UserAddress =
        UserAddress(resource.data)
}
