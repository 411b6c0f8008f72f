/*
 * Fetches the Android app record from the API and dispatches Action.CheckAppVersion for each
 * response, so version checking runs through the store's reducers. The object holds the mutable
 * fields ResourceStore works with: disposable, store, subscription, timer and a main-looper
 * handler. The store field must be set before fetching, or retrieveObservable yields an error
 * observable instead. updateResource passes the response through unchanged, and
 * getResourceTimestamp dates it. The lifecycle hooks hand ON_START and ON_STOP to the
 * ResourceStore defaults.
 */
package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.AppAttributes
import com.solbevia.fespli.api.Nothing

import app.AppStore
import app.action.Action
import app.festival.App

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.plugins.RxJavaPlugins

import state.store.Subscription

import app.sideeffects.ErrorResults

import app.sideeffects.ResourceStore
import app.parcel.SystemClock

import java.util.Timer

object AppVersionChecker : ResourceStore<APIResource<APIResourceData<AppAttributes, Nothing>, Nothing, APIResourceMeta>> {
    override var disposable: Disposable? = null
    override var store: AppStore? = null
    override var subscription: Subscription? = null
    override var timer: Timer? = null
    /**
     * Bound to the main looper, so any runnable posted through getHandler runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun getHandler() = handler
    override val resourceType = RemoteResourceType.APP

    override fun updateResource(resource: APIResource<APIResourceData<AppAttributes, Nothing>, Nothing, APIResourceMeta>): Observable<APIResource<APIResourceData<AppAttributes, Nothing>, Nothing, APIResourceMeta>> {
        // Nothing is saved or dispatched here, because the CheckAppVersion dispatch already
        // happened in retrieveObservable.
        return RxJavaPlugins.onAssembly(Observable.just(resource))
    }

    /**
     * If store, its state or its api is null, the result is an ErrorResults.error observable
     * carrying "FespliApi isn't initialized" instead of a thrown exception.
     */
    override fun retrieveObservable(): Observable<APIResource<APIResourceData<AppAttributes, Nothing>, Nothing, APIResourceMeta>> = store?.state?.api?.run {
        // doOnNext dispatches as each response is emitted, before any downstream operator receives
        // it.
        appApi.fetchApp("android").doOnNext { store?.dispatch(Action.CheckAppVersion(App(it.data))) }
    } ?: ErrorResults.error("FespliApi isn't initialized", "error(Exception(\"FespliApi isn't initialized\"))")

    /**
     * Resources without meta.lastModifiedAt fall back to SystemClock.currentTimeMillis(), so a missing timestamp never
     * stops processing.
     */
    override fun getResourceTimestamp(resource: APIResource<APIResourceData<AppAttributes, Nothing>, Nothing, APIResourceMeta>): Long = resource.meta?.lastModifiedAt?.time
            ?: SystemClock.currentTimeMillis()

    /**
     * These annotations take effect only once the object is registered as an observer of a
     * lifecycle.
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
