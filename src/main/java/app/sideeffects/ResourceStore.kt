package app.sideeffects

import android.os.Handler
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.action.Action
import app.action.AppState
import app.action.ViewEvent
import app.main.PresenterWithWeakView
import app.parcel.AppHelpers
import app.parcel.SystemClock
import com.solbevia.fespli.service.RemoteResourceState
import com.solbevia.fespli.service.RemoteResourceType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import state.store.Subscription
import java.util.Timer
import java.util.TimerTask

/**
 * A remote resource polled in the background: every `interval` (and at app start) it asks the store
 * to retrieve it; the store answers with ViewEvent.RetrieveRemoteResource, the resource is fetched,
 * and when the server's last-modified time is newer than the stored one it is saved and dispatched.
 * Preferences `<type>_last_updated_at` / `<type>_last_modified_at` hold the fetch and change times.
 *
 * The updaters name the same slots in several ways; each slot's other names forward to one another
 * here, and each updater overrides the one it uses.
 */
interface ResourceStore<R : Any> : LifecycleObserver {
    val resourceType: RemoteResourceType

    fun getHandler(): Handler

    var store: PresenterWithWeakView?
        get() = stateHolder
        set(value) { stateHolder = value }
    var stateHolder: PresenterWithWeakView?
        get() = null
        set(value) {}

    var timer: Timer?
        get() = refreshTimer
        set(value) { refreshTimer = value }
    var refreshTimer: Timer?
        get() = intervals[resourceType]?.second
        set(value) { intervals[resourceType] = getMaxAge() to value }

    /** The store subscription. */
    var subscription: Subscription?
        get() = getEventSink()
        set(value) { setEventSink(value) }
    fun getEventSink(): Subscription? = worker
    fun setEventSink(eventSink: Subscription?) { worker = eventSink }
    var worker: Subscription?
        get() = null
        set(value) {}

    /** The running fetch. */
    var fetchSubscription: Disposable?
        get() = disposable
        set(value) { disposable = value }
    var disposable: Disposable?
        get() = updateCallback
        set(value) { updateCallback = value }
    var updateCallback: Disposable?
        get() = null
        set(value) {}

    fun retrieveObservable(): Observable<R> = fetchResource()
    fun fetchResource(): Observable<R> = Observable.error(Exception("FespliApi isn't initialized"))

    /** Saves the resource and dispatches it; returns an Observable of the resource. */
    fun writeToCache(resource: R): Observable<*> = storeResource(resource)
    fun storeResource(resource: R): Observable<*> = saveResource(resource)
    fun saveResource(resource: R): Observable<*> = saveResponse(resource)
    fun saveResponse(resource: R): Observable<*> = update(resource)
    fun update(resource: R): Observable<*> = updateResource(resource)
    fun updateResource(resource: R): Observable<*> = Observable.just(resource)

    /** The server's last-modified time of the resource. */
    fun getAge(resource: R): Long = getLastModifiedAt(resource)
    fun getLastModifiedAt(resource: R): Long = getResourceTimestamp(resource)
    fun getResourceTimestamp(resource: R): Long = getTimestamp(resource)
    fun getTimestamp(resource: R): Long = getResourceTime(resource)
    fun getResourceTime(resource: R): Long = getUpdatedAt(resource)
    fun getUpdatedAt(resource: R): Long = resourceUpdatedAt(resource)
    fun resourceUpdatedAt(resource: R): Long = SystemClock.currentTimeMillis()

    /** True when the resource is newer than the stored copy. */
    fun isCached(resource: R): Boolean = isValid(resource)
    fun isValid(resource: R): Boolean = isUpdateNeeded(resource)
    fun isUpdateNeeded(resource: R): Boolean {
        val preferences = store?.state?.sharedPreferences ?: return true
        return getAge(resource) > preferences.getLong(resourceType.prefKey("modified"), 0L)
    }

    fun getLastFetchedAt(): Long =
        store?.state?.sharedPreferences?.getLong(resourceType.prefKey("updated"), 0L) ?: 0L
    fun getMaxAge(): Long = intervals[resourceType]?.first ?: 0L
    fun isExpired(): Boolean = SystemClock.currentTimeMillis() - getLastFetchedAt() >= getMaxAge()

    /** Fetches, then saves and dispatches the resource when it changed (Application's pollers). */
    fun loadObservable(): Observable<R> = retrieveObservable().flatMap { resource ->
        val preferences = store?.state?.sharedPreferences
        if (preferences != null) AppHelpers.setResourceUpdatedAt(preferences, resourceType, SystemClock.currentTimeMillis())
        if (!isCached(resource)) {
            Observable.just(resource)
        } else {
            writeToCache(resource).map {
                store?.state?.sharedPreferences?.let { AppHelpers.setResourceModifiedAt(it, resourceType, getAge(resource)) }
                resource
            }
        }
    }

    fun handleEvent(event: ViewEvent, state: AppState) = onReceiveEvent(event, state)
    fun onReceiveEvent(event: ViewEvent, state: AppState) {
        when (event) {
            is ViewEvent.RetrieveRemoteResource -> if (event.resourceType == resourceType) subscribe()
            is ViewEvent.Initialized -> setLoading(false)
            else -> {}
        }
    }

    /** Asks the store to retrieve the resource when none is running and (force or) it has expired. */
    fun refreshIfWaiting(force: Boolean) {
        val store = store ?: return
        if (!store.isAttached || store.state.api == null) return
        if (store.state.remoteResourceStates[resourceType] == RemoteResourceState.RETRIEVING) return
        if (force || isExpired()) store.dispatch(Action.RetrieveRemoteResource(resourceType))
    }
    fun setLoading(loading: Boolean) = refreshIfWaiting(loading)
    fun refresh() = refreshIfWaiting(false)

    /** Fetches now; the store hears RetrievedRemoteResource when it ends. */
    fun subscribe() {
        fetchSubscription?.dispose()
        fetchSubscription = loadObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { store?.dispatch(Action.RetrievedRemoteResource(resourceType)) }
            .subscribe({}, { it.printStackTrace() })
    }

    /** What Application does by hand for the questionnaire submitter: store, timer, subscription, lifecycle. */
    fun start(store: PresenterWithWeakView, interval: Long) {
        this.store = store
        stop()
        intervals[resourceType] = interval to null
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.removeObserver(this)
        subscription = store.subscribe { event, state -> handleEvent(event, state) }
        val newTimer = Timer()
        timer = newTimer
        newTimer.schedule(object : TimerTask() {
            var ticks = 0
            // The first tick (at start) fetches when expired; each later one comes when its interval has passed.
            override fun run() {
                getHandler().post { refreshIfWaiting(ticks++ > 0) }
            }
        }, 0L, interval)
        lifecycle.addObserver(this)
    }

    fun stop() {
        timer?.cancel()
        timer?.purge()
        timer = null
        subscription?.unsubscribe()
        subscription = null
        fetchSubscription?.dispose()
        fetchSubscription = null
    }

    fun onAppStart() = refresh()
    fun onAppStop() {}

    companion object {
        /** Poll interval and (for updaters without a timer field) timer, by resource type. */
        internal val intervals = HashMap<RemoteResourceType, Pair<Long, Timer?>>()

        object Constants {
            @JvmField
            val classInit = 0
        }
    }
}

private fun RemoteResourceType.prefKey(kind: String) = name.lowercase() + "_last_" + kind + "_at"
