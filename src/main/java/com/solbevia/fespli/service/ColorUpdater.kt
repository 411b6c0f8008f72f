/*
 * Fetches the Android color set from appApi, wraps it in a Colors model, saves it through
 * state.stores.colors with a Context, and dispatches Action.LoadColors. Both the store's state and
 * a Context from state.context must be present. If either is missing, updateResource returns an
 * error observable, and nothing is saved or dispatched. retrieveObservable likewise returns an
 * error when store, state, api or appApi is null. Lifecycle ON_START and ON_STOP go to the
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
import com.solbevia.fespli.api.ColorAttributes
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Colors

import app.AppStore

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.disposables.Disposable

import state.store.Subscription

import app.sideeffects.ErrorResults

import sideeffects.JustResults
import app.sideeffects.ResourceStore
import app.parcel.SystemClock

import java.util.Timer

object ColorUpdater : ResourceStore<APIResource<List<APIResourceData<ColorAttributes, Nothing>>, Nothing, APIResourceMeta>> {
    override var disposable: Disposable? = null
    override var store: AppStore? = null
    override var subscription: Subscription? = null
    override var timer: Timer? = null
    private val handler = Handler(Looper.getMainLooper())
    override fun getHandler() = handler
    override val resourceType = RemoteResourceType.COLOR

    override fun updateResource(resource: APIResource<List<APIResourceData<ColorAttributes, Nothing>>, Nothing, APIResourceMeta>): Observable<APIResource<List<APIResourceData<ColorAttributes, Nothing>>, Nothing, APIResourceMeta>> {
        val state = store?.state
        // A null state ends processing with the "state isn't initialized" error.
        return if (state == null) {
            ErrorResults.error("state isn't initialized", "error(Exception(\"state isn't initialized\"))")
        } else {
            val context = state.context.get()
            // state.context can return null, and save needs a Context, so that case becomes an
            // error observable instead.
            if (context == null) {
                ErrorResults.error("context isn't initialized", "error(Exception(\"context isn't initialized\"))")
            } else {
                val colors = Colors(resource)
                // The colors are saved before LoadColors is dispatched, so both receive the same
                // Colors instance.
                state.stores.colors.save(context, colors)
                store?.dispatch(Action.LoadColors(colors))
                // Emits the unchanged response.
                JustResults.just(resource, "just(resource)")
            }
        }
    }

    /**
     * A null at any step of store, state, api or appApi selects the "FespliApi isn't initialized"
     * error.
     */
    override fun retrieveObservable(): Observable<APIResource<List<APIResourceData<ColorAttributes, Nothing>>, Nothing, APIResourceMeta>> = store?.state?.api?.appApi?.run {
        fetchColors("android")
    } ?: ErrorResults.error("FespliApi isn't initialized", "error(Exception(\"FespliApi isn't initialized\"))")

    /**
     * The current SystemClock time stands in when the response carries no lastModifiedAt.
     */
    override fun getResourceTimestamp(resource: APIResource<List<APIResourceData<ColorAttributes, Nothing>>, Nothing, APIResourceMeta>): Long = resource.meta?.lastModifiedAt?.time
            ?: SystemClock.currentTimeMillis()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onAppStart() {
        super.onAppStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onAppStop() {
        super.onAppStop()
    }
}
