/*
 * Base lifecycle observer for updaters that holds the store, a subscription and a timer. Refresh
 * and Idle store events call scheduleUpdate(true), and app start calls scheduleUpdate(false).
 * scheduleUpdate does nothing here, so subclasses decide what an update is.
 */
package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Lifecycle
import app.action.Action
import app.action.AppState
import app.action.ViewEvent
import state.store.Subscription
import app.sideeffects.StateHolder
import java.util.Timer

open class UpdaterService : LifecycleObserver {
    internal var stateHolder: StateHolder<AppState, Action>? = null
    internal var worker: Subscription? = null
    internal var timer: Timer? = null

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * store and subscription are aliases: reading or writing them uses the same fields as
     * stateHolder and worker.
     */
    var store: StateHolder<AppState, Action>?
        get() = stateHolder
        set(value) { stateHolder = value }
    /** The store, as the subclasses read it. */
    val state: StateHolder<AppState, Action>? get() = stateHolder
    var subscription: Subscription?
        get() = worker
        set(value) { worker = value }
    val instance: UpdaterService get() = this

    /** Store events reach the service here (Application's UpdaterServiceListener). */
    open fun handleEvent(event: ViewEvent, appState: AppState) = onViewEvent(event, appState)

    /**
     * Refresh and Idle both force an update; every other event is ignored.
     */
    open fun onViewEvent(action: ViewEvent, state: AppState) {
        when (action) {
            is ViewEvent.Refresh -> {
                scheduleUpdate(true)
            }
            is ViewEvent.Idle -> {
                scheduleUpdate(true)
            }
            else -> {
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        scheduleUpdate(false)
    }

    /**
     * Stopping does nothing here; the timer and subscription fields stay as they are.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {
    }

    open fun scheduleUpdate(force: Boolean) {}
}
