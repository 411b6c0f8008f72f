/*
 * Fetches the user's passes from the pass API, builds Pass models from the returned data together
 * with the included reservations, saves them in the pass store and dispatches them to the app
 * store. Both retrieveObservable and saveResource depend on the store field being set; without it
 * they return an error Observable. handleEvent runs the base handling first and then calls
 * refreshIfWaiting(true) for stop, shown and hidden events and for three reservation effects.
 * Every other event is ignored.
 */
package com.solbevia.fespli.service

import app.action.Action
import app.action.AppState
import app.action.ReservationEffect
import app.action.ViewEvent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.PassAttributes
import com.solbevia.fespli.api.PassRelationships
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.model.Pass
import state.store.Subscription
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import app.sideeffects.Store
import app.sideeffects.ResourceStore
import app.parcel.SystemClock
import java.util.Timer

object PassUpdater : ResourceStore<APIResource<List<APIResourceData<PassAttributes, PassRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
    private val handler = Handler(Looper.getMainLooper())

    override var fetchSubscription: Disposable? = null

    override val resourceType: RemoteResourceType = RemoteResourceType.PASS

    /**
     * The context is checked even though the pass store call below does not use it, so a missing
     * context still fails the save.
     */
    override fun saveResource(resource: APIResource<List<APIResourceData<PassAttributes, PassRelationships>>, List<ReservationIncludedData>, APIResourceMeta>): Observable<APIResource<List<APIResourceData<PassAttributes, PassRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
        val state = this.store?.state
            ?: return Observable.error(Functions.justSupplier(Exception("state isn't initialized")))
        val context = state.context.get()
            ?: return Observable.error(Functions.justSupplier(Exception("context isn't initialized")))

        // mapNotNull drops any entry that Pass.fromApiData cannot turn into a Pass; for example,
        // three data entries with one rejected give two stored passes.
        val passes = resource.data.mapNotNull { passResource ->
            val reservations = resource.included ?: emptyList()
            Pass.fromApiData(passResource, reservations)
        }
        // The passes are saved to the pass store before the same list is dispatched as LoadPasses.
        state.stores.passStore.storePasses(passes)
        this.store?.dispatch(Action.LoadPasses(passes))
        return Observable.just(resource)
    }

    override fun handleEvent(event: ViewEvent, state: AppState) {
        super.handleEvent(event, state)
        // Only these cases trigger a refresh, each with true passed to refreshIfWaiting. Any other
        // view event or reservation effect does nothing beyond the base handling.
        when (event) {
            is ViewEvent.Stop -> this.refreshIfWaiting(true)
            is ViewEvent.Reservation -> {
                when (event.reservation) {
                    is ReservationEffect.FetchStarted -> this.refreshIfWaiting(true)
                    is ReservationEffect.ReservationOrdersCreated -> this.refreshIfWaiting(true)
                    is ReservationEffect.ReservationOrderCanceled -> this.refreshIfWaiting(true)
                    else -> {}
                }
            }
            is ViewEvent.Shown -> this.refreshIfWaiting(true)
            is ViewEvent.Hidden -> this.refreshIfWaiting(true)
            else -> {}
        }
    }

    override var refreshTimer: Timer? = null

    override var store: Store<AppState>? = null

    override var subscription: Subscription? = null

    override fun retrieveObservable(): Observable<APIResource<List<APIResourceData<PassAttributes, PassRelationships>>, List<ReservationIncludedData>, APIResourceMeta>> {
        // Unlike the notification fetch, this checks only that the API exists and does not check a
        // user id.
        val api = this.store?.state?.api
            ?: return Observable.error(Functions.justSupplier(Exception("FespliApi isn't initialized")))
        return api.passApi.get()
    }

    override fun getResourceTime(resource: APIResource<List<APIResourceData<PassAttributes, PassRelationships>>, List<ReservationIncludedData>, APIResourceMeta>): Long {
        // Takes the server's last-modified time in milliseconds, or the current clock time when
        // the meta or its timestamp is missing.
        return resource.meta?.lastModifiedAt?.time ?: SystemClock.currentTimeMillis()
    }

    override fun getHandler(): Handler {
        return handler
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
