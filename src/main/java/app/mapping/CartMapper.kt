/*
 * Turns one cart response into a Cart. As an RxJava Function, it can be passed directly to map on
 * the response stream.
 */
package app.mapping

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CartAttributes
import com.solbevia.fespli.api.CartRelationships
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.model.Cart
import com.solbevia.fespli.model.CartItem
import com.solbevia.fespli.model.MerchOrderable
import com.solbevia.fespli.model.PickupDate
import io.reactivex.rxjava3.functions.Function

/**
 * Builds the Cart of a single-cart response, the way CartUpdater builds each cart of the list.
 */
object CartMapper : Function<APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>, Cart> {
    override fun apply(resource: APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>): Cart {
        // A missing included section becomes an empty list, so the builders below never receive
        // null.
        val included = resource.included ?: emptyList()
        // The cart items are built from the included list together with the orderables parsed from
        // that same list.
        val cartItems = CartItem.fromResponse(included, MerchOrderable.fromResponse(included))
        return Cart(resource.data, cartItems, PickupDate.fromIncludedList(included))
    }
}
