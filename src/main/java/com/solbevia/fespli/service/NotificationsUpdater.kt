/*
 * Fetches the signed-in user's notifications from the notification API, turns each result into
 * Notification models, saves them in the session store and dispatches them to the app store. Both
 * retrieveObservable and saveResource read the store field, so it has to be set before either
 * runs; otherwise they return an error Observable instead of throwing. An OpenMenu view event
 * calls subscribe after the base event handling has run.
 */
package com.solbevia.fespli.service

import app.action.Action
import app.action.AppState
import app.action.ViewEvent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.NotificationData
import com.solbevia.fespli.model.Notification
import state.store.Subscription
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import app.sideeffects.Store
import app.sideeffects.ResourceStore
import app.parcel.SystemClock
import java.util.Timer

object NotificationsUpdater : ResourceStore<APIResource<List<NotificationData>, Nothing, APIResourceMeta>> {
    /**
     * Bound to the main looper, so work posted to the Handler returned by getHandler runs on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override var fetchSubscription: Disposable? = null

    override val resourceType: RemoteResourceType = RemoteResourceType.NOTIFICATION

    override fun saveResource(resource: APIResource<List<NotificationData>, Nothing, APIResourceMeta>): Observable<APIResource<List<NotificationData>, Nothing, APIResourceMeta>> {
        // With no store there is nothing to save into, so the call ends with an error and nothing
        // is stored or dispatched.
        val state = this.store?.state
            ?: return Observable.error(Functions.justSupplier(Exception("state isn't initialized")))
        // The context lookup can yield null, and the session store needs a context to write, so
        // that case also ends with an error.
        val context = state.context.get()
            ?: return Observable.error(Functions.justSupplier(Exception("context isn't initialized")))

        val notifications = Notification.create(resource)
        // The list is saved to the session store first, and the same list is then dispatched as
        // LoadNotifications.
        state.stores.sessionStore.storeNotifications(context, notifications)
        this.store?.dispatch(Action.LoadNotifications(notifications))
        // Emits the untouched API resource, not the converted models.
        return Observable.just(resource)
    }

    override var refreshTimer: Timer? = null

    override var store: Store<AppState>? = null

    override var subscription: Subscription? = null

    override fun retrieveObservable(): Observable<APIResource<List<NotificationData>, Nothing, APIResourceMeta>> {
        val state = this.store?.state
            ?: return Observable.error(Functions.justSupplier(Exception("state isn't initialized")))
        val api = state.api ?: return Observable.error(Functions.justSupplier(Exception("FespliApi isn't initialized")))
        // Before sign-up the user has no id yet; handleEvent fetches once signed in (OpenMenu).
        if (state.user.id.isEmpty()) return Observable.error(Functions.justSupplier(Exception("user isn't signed up")))
        return api.notificationApi.notifications(state.user.id)
    }

    override fun getResourceTime(resource: APIResource<List<NotificationData>, Nothing, APIResourceMeta>): Long {
        // Takes the server's last-modified time in milliseconds, or the current clock time when
        // the meta or its timestamp is missing.
        return resource.meta?.lastModifiedAt?.time ?: SystemClock.currentTimeMillis()
    }

    override fun handleEvent(event: ViewEvent, state: AppState) {
        super.handleEvent(event, state)
        if (event is ViewEvent.OpenMenu) subscribe()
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
