/*
 * Every cart method hands update a single cart API call. Update takes the API from the shared
 * state, maps each response to a Cart with CartMapper, and dispatches CartUpdated before the
 * caller sees the cart. Cart changes need state.api to be set beforehand.
 */
package session

import android.content.Context
import app.action.Action
import app.main.PresenterWithWeakView
import app.mapping.CartMapper
import app.network.CartAPI
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CartAttributes
import com.solbevia.fespli.api.CartRelationships
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.api.CartItemCreateParam
import com.solbevia.fespli.api.CartItemDeleteParam
import com.solbevia.fespli.api.CartParams
import com.solbevia.fespli.api.DecrementCartItemParams
import com.solbevia.fespli.api.IncrementCartItemParams
import com.solbevia.fespli.model.Cart
import com.solbevia.fespli.model.CartItem
import com.solbevia.fespli.model.MerchOrderable
import io.reactivex.rxjava3.core.Observable

/**
 * Knows whether the app holds a session (its device's user, signed up with a token) and changes the
 * user's cart through the cart API. Each change is dispatched as CartUpdated, so the cart badge and
 * the cart screen follow it.
 */
class SessionChecker(val service: PresenterWithWeakView) {

    /**
     * Returns true only when a "token" preference is stored and the user id is non-empty.
     */
    fun isSignedIn(context: Context): Boolean =
        service.state.stores.userStore.preferences.getString("token", null) != null && service.state.user.id.isNotEmpty()

    /**
     * Adds one unit of the orderable through the general updateCart endpoint.
     */
    fun addToCart(cart: Cart, orderable: MerchOrderable): Observable<Cart> =
        update { it.updateCart(cart.id, CartParams(listOf(CartItemCreateParam(orderable.id, 1)))) }

    /**
     * Uses the same updateCart endpoint as addToCart, with a delete param built from the cart
     * item's id rather than an orderable id.
     */
    fun removeCartItem(cart: Cart, item: CartItem): Observable<Cart> =
        update { it.updateCart(cart.id, CartParams(listOf(CartItemDeleteParam(item.id, "1")))) }

    /**
     * These two use their own endpoints, keyed by the orderable's id.
     */
    fun incrementCartItem(cart: Cart, orderable: MerchOrderable): Observable<Cart> =
        update { it.incrementCartItem(cart.id, IncrementCartItemParams(orderable.id)) }

    fun decrementCartItem(cart: Cart, orderable: MerchOrderable): Observable<Cart> =
        update { it.decrementCartItem(cart.id, DecrementCartItemParams(orderable.id)) }

    private fun update(
        call: (CartAPI) -> Observable<APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>>,
    ): Observable<Cart> {
        // A missing API becomes an error Observable rather than a throw, so subscribers get
        // onError and nothing is dispatched.
        val api = service.state.api ?: return Observable.error(Exception("FespliApi isn't initialized"))
        // The dispatch runs only for successfully mapped carts, once for each emission, and only
        // after something subscribes.
        return call(api.cartApi).map(CartMapper).doOnNext { service.dispatch(Action.CartUpdated(it)) }
    }
}
