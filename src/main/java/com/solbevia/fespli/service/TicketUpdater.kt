/*
 * Fetches tickets from the API and feeds them into the app. retrieveObservable loads the ticket
 * response through the presenter's ticket API. storeResource requires both the presenter's state
 * and a non-null context, then builds Ticket models with createFromResource, saves them and
 * dispatches LoadTickets. handleEvent keeps the inherited handling and adds setLoading(true) for a
 * few view events.
 */
package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.action.Action
import app.action.AppState
import app.action.ViewEvent
import app.main.PresenterWithWeakView
import app.sideeffects.ResourceStore
import app.parcel.SystemClock
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.TicketData
import com.solbevia.fespli.api.TicketIncludedData
import com.solbevia.fespli.model.Ticket
import io.reactivex.rxjava3.core.Observable as Single
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import java.util.Timer

/**
 * The response holds TicketData items and a list of TicketIncludedData rather than the
 * APIResourceData attributes-and-relationships pair that the other updaters use.
 */
object TicketUpdater: ResourceStore<APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>> {
    /**
     * This main-looper Handler is what getHandler returns, so anything posted through it runs on
     * the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var apiState: PresenterWithWeakView? = null
    override var timer: Timer? = null
    private var listener: Disposable? = null
    override var subscription: Subscription? = null
    override val resourceType: RemoteResourceType = RemoteResourceType.TICKET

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
     * A missing meta or lastModifiedAt falls back to the current SystemClock time, so the returned
     * value is never null.
     */
    override fun getUpdatedAt(resource: APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>): Long {
        val lastModifiedAt = resource.meta?.lastModifiedAt?.time
        return lastModifiedAt ?: SystemClock.currentTimeMillis() // TODO: do something if nil
    }

    override fun getHandler(): Handler {
        return handler
    }

    /**
     * A null at any step, or a null from load, becomes an error Observable with this message
     * rather than a thrown exception.
     */
    override fun retrieveObservable(): Single<APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>> {
        return apiState?.state?.api?.ticketApi?.load() ?:
        Single.error(Exception("FespliApi isn't initialized"))
    }

    @JvmName("resourceTypeOf") fun getResourceType(): RemoteResourceType {
        return resourceType
    }

    /**
     * State is checked before the context; if either is missing, its own error is emitted and
     * nothing is converted, saved or dispatched.
     */
    override fun storeResource(resource: APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>): Single<APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>> {
        val state = apiState?.state
        if (state != null ) {
            val context = state.context.get()
            if (context != null) {
                val tickets =
                    Ticket.createFromResource(resource)
                state.stores.tickets.save(tickets)
                // The dispatch carries the same list that was just saved, and the unchanged
                // resource is emitted afterwards.
                apiState?.dispatch(Action.LoadTickets(tickets))
                return Single.just(resource)
            } else {
                return Single.error(Exception("context isn't initialized"))
            }
        } else {
            return Single.error(Exception("state isn't initialized"))
        }
    }

    @JvmName("assignSubscription") fun setSubscription(subscription: Subscription) {
        this.subscription = subscription
    }

    /**
     * The default handling runs first; only Stop, OpenMenu (a signed-in, registered or new guest
     * user), OpenSettings and SignedOut then set loading to true, and other events leave it
     * unchanged.
     */
    override fun handleEvent(event: ViewEvent, state: AppState) {
        super.handleEvent(event, state)
        when (event) {
            is ViewEvent.Stop, is ViewEvent.OpenMenu -> {
                setLoading(true)
            }
            is ViewEvent.OpenSettings, is ViewEvent.SignedOut -> {
                setLoading(true)
            }
            else -> {}
        }
    }

    @JvmName("subscriptionOrNull") fun getSubscription(): Subscription? {
        return subscription
    }

    /**
     * This override is annotated for ON_START and only delegates to the inherited onAppStart;
     * onAppStop mirrors it for ON_STOP.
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
