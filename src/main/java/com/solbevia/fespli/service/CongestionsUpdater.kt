/*
 * Fetches congestion data from congestionApi, converts the response with Congestion.fromResponse,
 * saves the result through state.stores.congestions, and dispatches Action.LoadCongestions.
 * updateResource needs both the store's state and a Context taken from state.context. Without
 * either, it emits an error observable, and nothing is saved or dispatched. retrieveObservable
 * falls back to an error when store, state, api or congestionApi is null. The response is always
 * re-emitted unchanged after the side effects. Lifecycle start and stop events are handed to the
 * ResourceStore defaults.
 */
package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import app.action.Action

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CongestionAttributes
import com.solbevia.fespli.api.CongestionRelationships
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Congestion

import app.AppStore

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.disposables.Disposable

import state.store.Subscription

import app.sideeffects.ErrorResults

import sideeffects.JustResults
import app.sideeffects.ResourceStore
import app.parcel.SystemClock

import java.util.Timer

object CongestionsUpdater : ResourceStore<APIResource<List<APIResourceData<CongestionAttributes, CongestionRelationships>>, Nothing, APIResourceMeta>> {
    override var disposable: Disposable? = null
    override var store: AppStore? = null
    override var subscription: Subscription? = null
    override var timer: Timer? = null
    /**
     * The handler uses the main looper, so work posted through getHandler runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun getHandler() = handler
    override val resourceType = RemoteResourceType.CONGESTION

    override fun updateResource(resource: APIResource<List<APIResourceData<CongestionAttributes, CongestionRelationships>>, Nothing, APIResourceMeta>): Observable<APIResource<List<APIResourceData<CongestionAttributes, CongestionRelationships>>, Nothing, APIResourceMeta>> {
        val state = store?.state
        // With no state, the "state isn't initialized" error observable is returned before any
        // parsing.
        return if (state == null) {
            ErrorResults.error("state isn't initialized", "error(Exception(\"state isn't initialized\"))")
        } else {
            val context = state.context.get()
            // When state.context yields null, congestions cannot be saved, so an error is emitted
            // instead of a partial update.
            if (context == null) {
                ErrorResults.error("context isn't initialized", "error(Exception(\"context isn't initialized\"))")
            } else {
                // The whole response, including its relationships, goes to Congestion.fromResponse
                // in one call.
                val congestions = Congestion.fromResponse(resource)
                // Saving comes first, then dispatch, and both use the same congestions value.
                state.stores.congestions.save(context, congestions)
                store?.dispatch(Action.LoadCongestions(congestions))
                // The original resource is passed through unchanged.
                JustResults.just(resource, "just(resource)")
            }
        }
    }

    /**
     * congestionApi is reached through a safe-call chain, so a null at any link returns the
     * "FespliApi isn't initialized" error.
     */
    override fun retrieveObservable(): Observable<APIResource<List<APIResourceData<CongestionAttributes, CongestionRelationships>>, Nothing, APIResourceMeta>> = store?.state?.api?.congestionApi?.run {
        fetchCongestions()
    } ?: ErrorResults.error("FespliApi isn't initialized", "error(Exception(\"FespliApi isn't initialized\"))")

    /**
     * Without meta.lastModifiedAt the timestamp falls back to SystemClock.currentTimeMillis().
     */
    override fun getResourceTimestamp(resource: APIResource<List<APIResourceData<CongestionAttributes, CongestionRelationships>>, Nothing, APIResourceMeta>): Long = resource.meta?.lastModifiedAt?.time
            ?: SystemClock.currentTimeMillis()

    /**
     * Fires only after the object has been added as an observer of a lifecycle.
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
