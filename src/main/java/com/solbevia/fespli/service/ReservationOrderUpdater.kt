/*
 * Fetches reservation orders from the API and feeds them into the app. retrieveObservable loads
 * the response, with its list of included data, through the presenter's reservation order API.
 * storeResource converts that response to ReservationOrder models, saves them and dispatches
 * LoadReservationOrders; it needs only the presenter's state and no context. handleEvent lets the
 * inherited handling run and then calls setLoading(true) for a chosen set of view and reservation
 * events.
 */
package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.action.Action
import app.action.AppState
import app.action.ReservationEffect
import app.action.ViewEvent
import app.main.PresenterWithWeakView
import app.sideeffects.ResourceStore
import app.parcel.SystemClock
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.api.ReservationOrderAttributes
import com.solbevia.fespli.api.ReservationOrderRelationships
import com.solbevia.fespli.model.ReservationOrder
import io.reactivex.rxjava3.core.Observable as Single
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import java.util.Timer

/**
 * Unlike the questionnaire response, the included part here is a list of ReservationIncludedData,
 * which reaches ReservationOrder.fromResourceList together with the rest of the resource.
 */
object ReservationOrderUpdater: ResourceStore<APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
    private val handler = Handler(Looper.getMainLooper())
    private var apiState: PresenterWithWeakView? = null
    override var timer: Timer? = null
    private var listener: Disposable? = null
    override var subscription: Subscription? = null
    override val resourceType: RemoteResourceType = RemoteResourceType.RESERVATION_ORDER

    override var store: PresenterWithWeakView? get() = apiState; set(state) {
        this.apiState = state
    }

    @JvmName("assignTimer") fun setTimer(timer: Timer?) {
        this.timer = timer
    }

    @JvmName("timerOrNull") fun getTimer(): Timer? {
        return this.timer
    }

    override var fetchSubscription: Disposable? get() = listener; set(disposable) {
        listener = disposable
    }

    @JvmName("storeOrNull") fun getStore(): PresenterWithWeakView? {
        return apiState
    }

    /**
     * Falls back to the current SystemClock time when meta or lastModifiedAt is null, so a
     * response without a timestamp reports the moment it was read.
     */
    override fun getUpdatedAt(resource: APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>): Long {
        val lastModifiedAt = resource.meta?.lastModifiedAt?.time
        return lastModifiedAt ?: SystemClock.currentTimeMillis() // TODO: do something if nil
    }

    override fun getHandler(): Handler {
        return handler
    }

    /**
     * Any null link, from the presenter through to load's result, turns into an error Observable
     * that carries this message.
     */
    override fun retrieveObservable(): Single<APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
        return apiState?.state?.api?.reservationOrderApi?.load() ?:
            Single.error(Exception("FespliApi isn't initialized"))
    }

    @JvmName("resourceTypeOf") fun getResourceType(): RemoteResourceType {
        return resourceType
    }

    /**
     * A null state is the only failure here; the reservation order store's save takes just the
     * list, so no context is read.
     */
    override fun storeResource(resource: APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>): Single<APIResource<List<APIResourceData<ReservationOrderAttributes, ReservationOrderRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
        val state = apiState?.state
        if (state != null) {
            val reservationOrders =
                ReservationOrder.fromResourceList(resource)
            state.stores.reservationOrders.save(reservationOrders)
            apiState?.dispatch(Action.LoadReservationOrders(reservationOrders))
            return Single.just(resource)
        } else {
            return Single.error(Exception("state isn't initialized"))
        }
    }

    @JvmName("assignSubscription") fun setSubscription(subscription: Subscription) {
        this.subscription = subscription
    }

    /**
     * The inherited handling always runs first; the when below only adds setLoading(true) calls
     * and never skips the super call.
     */
    override fun handleEvent(event: ViewEvent, state: AppState) {
        super.handleEvent(event, state)
        when (event) {
            is ViewEvent.Stop -> {
                setLoading(true)
            }
            is ViewEvent.Shown -> {
                setLoading(true)
            }
            is ViewEvent.Reservation -> {
                // Only FetchStarted, ReservationOrdersCreated and ReservationOrderCanceled reach
                // setLoading; any other ReservationEffect falls to the empty else.
                when (event.reservation) {
                    is ReservationEffect.FetchStarted -> setLoading(true)
                    is ReservationEffect.ReservationOrdersCreated -> setLoading(true)
                    is ReservationEffect.ReservationOrderCanceled -> setLoading(true)
                    else -> {}
                }
            }
            else -> {}
        }
    }

    @JvmName("subscriptionOrNull") fun getSubscription(): Subscription? {
        return subscription
    }

    /**
     * This override carries the ON_START lifecycle annotation and only delegates to the inherited
     * onAppStart; onAppStop does the same for ON_STOP.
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
