/*
 * Fetches the user's carts and rebuilds Cart models from the primary data and the shared included
 * list. The result goes into state.stores.carts and is then dispatched as Action.LoadCarts.
 * Parsing order matters: merch orderables are built first because cart items are resolved against
 * them, and pickup dates come from the same included list. It also watches view events, switching
 * to loading on menu opening, sign-out and data clearing. Like the other ResourceStore singletons,
 * it needs store set before fetching or updating; otherwise both return error observables.
 */
package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import app.action.Action
import app.action.AppState
import app.action.ViewEvent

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

import app.AppStore

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.disposables.Disposable

import state.store.Subscription

import app.sideeffects.ErrorResults

import sideeffects.JustResults
import app.sideeffects.ResourceStore
import app.parcel.SystemClock

import java.util.Timer

object CartUpdater : ResourceStore<APIResource<List<APIResourceData<CartAttributes, CartRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
    override var disposable: Disposable? = null
    override var store: AppStore? = null
    override var subscription: Subscription? = null
    override var timer: Timer? = null
    private val handler = Handler(Looper.getMainLooper())
    override fun getHandler() = handler
    override val resourceType = RemoteResourceType.CART

    override fun updateResource(resource: APIResource<List<APIResourceData<CartAttributes, CartRelationships>>, List<ReservationIncludedData>, APIResourceMeta>): Observable<APIResource<List<APIResourceData<CartAttributes, CartRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
        val state = store?.state
        // A missing state gives an error observable, and neither the carts store nor the
        // dispatcher is touched.
        return if (state == null) {
            ErrorResults.error("state isn't initialized", "error(Exception(\"state isn't initialized\"))")
        } else {
            // A null included list is treated as empty, so carts are still built, just with no
            // items or pickup dates.
            val merchOrderables = MerchOrderable.fromResponse(resource.included ?: emptyList())
            val cartItems = CartItem.fromResponse(resource.included ?: emptyList(), merchOrderables)
            val pickupDates = PickupDate.fromResponse(resource.included ?: emptyList())
            // Every data entry becomes one Cart that receives the full item and pickup-date lists.
            // Empty data yields an empty list, which is still stored and dispatched, so old carts
            // are cleared.
            val carts = resource.data.map { Cart(it, cartItems, pickupDates) }
            // The in-memory store is updated first, and then LoadCarts is dispatched with the same
            // list. Unlike colors and congestions, no context is needed for this step.
            state.stores.carts.update(carts)
            store?.dispatch(Action.LoadCarts(carts))
            // Emits the original response unchanged once the side effects are done.
            JustResults.just(resource, "just(resource)")
        }
    }

    /**
     * If store, state or api is null, this falls back to an error observable.
     */
    override fun retrieveObservable(): Observable<APIResource<List<APIResourceData<CartAttributes, CartRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> = store?.state?.api?.run {
        cartApi.fetchCarts()
    } ?: ErrorResults.error("FespliApi isn't initialized", "error(Exception(\"FespliApi isn't initialized\"))")

    /**
     * With no meta.lastModifiedAt, the current SystemClock time is used.
     */
    override fun getResourceTimestamp(resource: APIResource<List<APIResourceData<CartAttributes, CartRelationships>>, List<ReservationIncludedData>, APIResourceMeta>): Long = resource.meta?.lastModifiedAt?.time
            ?: SystemClock.currentTimeMillis()

    /**
     * The base handling always runs first. OpenMenu, SignedOut and ClearData then set loading to
     * true, and every other event gets only the base handling.
     */
    override fun handleEvent(event: ViewEvent, state: AppState) {
        super.handleEvent(event, state)
        if (event is ViewEvent.OpenMenu) {
            setLoading(true)
        } else if (event is ViewEvent.SignedOut) {
            setLoading(true)
        } else if (event is ViewEvent.ClearData) {
            setLoading(true)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onAppStart() {
        super.onAppStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onAppStop() {
        super.onAppStop()
    }
}
