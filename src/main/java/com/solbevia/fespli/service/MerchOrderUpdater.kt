/*
 * Singleton ResourceStore for the MERCH_ORDER resource. It fetches orders, rebuilds them with
 * their included items and pickup dates, saves them and dispatches LoadMerchOrders.
 * retrieveObservable and saveResponse both need store to be set, and return errored Observables
 * otherwise. Unlike the other updaters here, saving takes no context, and some view events trigger
 * an extra refresh through onReceiveEvent.
 */
package com.solbevia.fespli.service

import app.action.Action
import app.action.AppState
import app.action.ViewEvent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.AppStore
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.MerchOrderAttributes
import com.solbevia.fespli.api.MerchOrderRelationships
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.MerchOrderItem
import com.solbevia.fespli.model.PickupDate
import io.reactivex.rxjava3.core.Observable
import app.parcel.SystemClock
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import app.sideeffects.ResourceStore
import java.util.Timer

object MerchOrderUpdater : ResourceStore<APIResource<List<APIResourceData<MerchOrderAttributes, MerchOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
    private var observer: Disposable? = null
    override var fetchSubscription: Disposable?
        get() = observer
        set(value) {
            observer = value
        }

    private val mainHandler = Handler(Looper.getMainLooper())

    override val resourceType = RemoteResourceType.MERCH_ORDER

    override fun retrieveObservable(): Observable<APIResource<List<APIResourceData<MerchOrderAttributes, MerchOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
        val api = store?.state?.api ?: return Observable.error(Exception("FespliApi isn't initialized"))
        return api.merchOrderApi.fetch()
    }

    override fun saveResponse(resource: APIResource<List<APIResourceData<MerchOrderAttributes, MerchOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>): Observable<APIResource<List<APIResourceData<MerchOrderAttributes, MerchOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
        val state = store?.state ?: return Observable.error(Exception("state isn't initialized"))

        // A response without included data is treated as empty, so orders are still built, just
        // with empty item and pickup-date lists.
        val included = resource.included ?: emptyList()
        val merchOrderItems = MerchOrderItem.fromIncluded(included)
        val pickupDates = PickupDate.fromIncluded(included)

        // Builds one MerchOrder per data entry, and each gets the full item and pickup-date lists;
        // for example, 3 entries yield 3 orders sharing the same two lists, and an empty data list
        // saves and dispatches an empty list.
        val merchOrders = ArrayList<MerchOrder>()
        for (data in resource.data) {
            merchOrders.add(MerchOrder(data, merchOrderItems, pickupDates))
        }

        // The save comes before the dispatch, so a failure in save propagates out of saveResponse
        // and LoadMerchOrders is not sent.
        state.stores.merchOrders.save(merchOrders)
        store?.dispatch(Action.LoadMerchOrders(merchOrders))
        return Observable.just(resource)
    }

    override fun getLastModifiedAt(resource: APIResource<List<APIResourceData<MerchOrderAttributes, MerchOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>): Long {
        // SystemClock.currentTimeMillis() supplies the value when meta or updatedAt is absent.
        return resource.meta?.lastModifiedAt?.time ?: SystemClock.currentTimeMillis()
    }

    override var store: AppStore? = null
    override var timer: Timer? = null
    private var eventSink: Subscription? = null

    override fun onReceiveEvent(event: ViewEvent, state: AppState) {
        // Inherited handling runs first for every event. Only OpenMenu, SignedOut and Dismiss then
        // also call refreshIfWaiting(true); all other events are ignored here.
        super.onReceiveEvent(event, state)
        when (event) {
            is ViewEvent.OpenMenu,
            is ViewEvent.SignedOut,
            is ViewEvent.Dismiss -> refreshIfWaiting(true)
            else -> Unit
        }
    }

    override fun getHandler() = mainHandler
    override fun getEventSink() = eventSink
    override fun setEventSink(eventSink: Subscription?) {
        this.eventSink = eventSink
    }

    /**
     * Carries the ON_START annotation for an androidx Lifecycle observer; the body only delegates
     * to the inherited handler.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onAppStart() {
        super.onAppStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onAppStop() {
        super.onAppStop()
    }
}
