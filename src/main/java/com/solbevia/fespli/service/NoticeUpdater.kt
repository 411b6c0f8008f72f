/*
 * Singleton ResourceStore for the NOTICE resource. retrieveObservable returns the notice fetch
 * stream from the api in the attached store's state. saveResponse turns a response into notices
 * with Notice.fromResponse, saves them with the app context, dispatches LoadNotices and re-emits
 * the response. Without a store, state or context, each step returns an errored Observable and
 * nothing is saved.
 */
package com.solbevia.fespli.service

import app.action.Action
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.AppStore
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.NoticeAttributes
import com.solbevia.fespli.model.Notice
import io.reactivex.rxjava3.core.Observable
import app.parcel.SystemClock
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import app.sideeffects.ResourceStore
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.util.Timer

object NoticeUpdater : ResourceStore<APIResource<List<APIResourceData<NoticeAttributes, Nothing>>, Nothing, APIResourceMeta>> {
    private var observer: Disposable? = null
    override var fetchSubscription: Disposable?
        get() = observer
        set(value) {
            observer = value
        }

    /**
     * Main-looper Handler returned by getHandler, so posted work runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun retrieveObservable(): Observable<APIResource<List<APIResourceData<NoticeAttributes, Nothing>>, Nothing, APIResourceMeta>> {
        // Returns an errored Observable rather than throwing when no store or api is attached yet.
        val api = store?.state?.api ?: return Observable.error(Exception("FespliApi isn't initialized"))
        return api.noticeApi.fetch()
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    override fun saveResponse(resource: APIResource<List<APIResourceData<NoticeAttributes, Nothing>>, Nothing, APIResourceMeta>): Observable<APIResource<List<APIResourceData<NoticeAttributes, Nothing>>, Nothing, APIResourceMeta>> {
        val state = store?.state ?: return Observable.error(Exception("state isn't initialized"))
        val context = state.context.get() ?: return Observable.error(Exception("context isn't initialized"))

        val notices = Notice.fromResponse(resource)
        // The save comes before the dispatch, so when save throws, LoadNotices is never sent and
        // the exception propagates out of saveResponse.
        state.stores.notices.save(context, notices)
        store?.dispatch(Action.LoadNotices(notices))
        return Observable.just(resource)
    }

    /**
     * Example: a response whose lastModifiedAt has time 5000 returns 5000, while a response with
     * null meta returns the current clock reading.
     */
    override fun getLastModifiedAt(resource: APIResource<List<APIResourceData<NoticeAttributes, Nothing>>, Nothing, APIResourceMeta>): Long {
        // Uses the server's updatedAt time; SystemClock.currentTimeMillis() supplies the value when meta or updatedAt is
        // missing.
        return resource.meta?.lastModifiedAt?.time ?: SystemClock.currentTimeMillis()
    }

    override var store: AppStore? = null
    override var timer: Timer? = null
    /**
     * Declared after store and timer here; because it is a constant enum value, its place in the
     * object changes nothing.
     */
    override val resourceType = RemoteResourceType.NOTICE

    private var eventSink: Subscription? = null

    override fun getHandler() = mainHandler
    override fun getEventSink() = eventSink
    override fun setEventSink(eventSink: Subscription?) {
        this.eventSink = eventSink
    }

    /**
     * Carries the ON_START annotation for an androidx Lifecycle observer; the body only delegates
     * to the inherited handler.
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
