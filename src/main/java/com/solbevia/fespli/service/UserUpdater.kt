/*
 * Checks, on demand, whether the signed-in user needs a logout or a refresh. It uses the store set
 * in stateHolder. Store events go through a throttle kept in lastCheckMillis and interval. App
 * start calls checkUserUpdate directly, so it always checks.
 */
package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.action.Action
import app.action.AppState
import com.solbevia.fespli.model.UpdateState
import state.store.Subscription
import app.sideeffects.StateHolder
import app.action.ViewEvent
import java.util.Timer

object UserUpdater : LifecycleObserver {
    var lastCheckMillis = 0L
    internal var stateHolder: StateHolder<AppState, Action>? = null
    internal var state: Subscription? = null
    internal var timer: Timer? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var store: StateHolder<AppState, Action>?
        get() = stateHolder
        set(value) { stateHolder = value }
    var subscription: Subscription?
        get() = state
        set(value) { state = value }
    /** At most one check per interval comes from store events; app start always checks. */
    var interval = 0L

    fun handleEvent(event: ViewEvent, appState: AppState) {
        val now = System.currentTimeMillis()
        if (now - lastCheckMillis < interval) return
        // The timestamp is recorded before checking, so a check that returns early still uses up
        // the window.
        lastCheckMillis = now
        checkUserUpdate()
    }

    /**
     * Does nothing when there is no holder or it isn't ready. An empty access token dispatches
     * Logout. Otherwise it dispatches UpdateUser only when the state is WAIT.
     */
    fun checkUserUpdate() {
        val holder = stateHolder ?: return
        if (!holder.isReady()) return
        if (holder.state.session.accessToken.isEmpty()) {
            holder.dispatch(Action.Logout)
            return
        }
        if (holder.state.userUpdateState == UpdateState.WAIT) {
            val preferences = stateHolder?.state?.preferences
            // Refresh the user when it was modified after the last update
            if (preferences != null &&
                    preferences.getLong("user_last_modified_at", 0L) > preferences.getLong("user_last_updated_at", 0L)) {
                holder.dispatch(Action.UpdateUser)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        checkUserUpdate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {

    }

}
