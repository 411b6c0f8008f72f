/*
 * Singleton ResourceStore that fetches the MEDIA resource, stores it and announces it to the app.
 * retrieveObservable takes the fetch stream from the api in the attached store's state.
 * saveResponse converts a response with Media.fromResponse, saves it with the app context,
 * dispatches LoadMedia and re-emits the response unchanged. store must be set before either step,
 * or each returns an errored Observable. The timer, the fetch Disposable and the event sink are
 * mutable fields exposed for the inherited ResourceStore logic.
 */
package com.solbevia.fespli.service

import app.action.Action
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.AppStore
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.MediaData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Media
import io.reactivex.rxjava3.core.Observable
import app.parcel.SystemClock
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import app.sideeffects.ResourceStore
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.util.Timer

object MediaUpdater : ResourceStore<APIResource<List<MediaData>, Nothing, APIResourceMeta>> {
    private var observer: Disposable? = null
    override var fetchSubscription: Disposable?
        get() = observer
        set(value) {
            observer = value
        }

    /**
     * Bound to the main looper, so work posted through getHandler runs on the main thread
     * whichever thread first touches this object.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override val resourceType = RemoteResourceType.MEDIA

    override fun retrieveObservable(): Observable<APIResource<List<MediaData>, Nothing, APIResourceMeta>> {
        // With no store or api attached yet, this returns an errored Observable instead of throwing,
        // so the failure reaches the caller through the stream.
        val api = store?.state?.api ?: return Observable.error(Exception("FespliApi isn't initialized"))
        return api.mediaApi.fetch()
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    override fun saveResponse(resource: APIResource<List<MediaData>, Nothing, APIResourceMeta>): Observable<APIResource<List<MediaData>, Nothing, APIResourceMeta>> {
        val state = store?.state ?: return Observable.error(Exception("state isn't initialized"))
        val context = state.context.get() ?: return Observable.error(Exception("context isn't initialized"))
        val media = Media.fromResponse(resource)

        // Saving comes before the dispatch, so when save throws one of the declared exceptions,
        // LoadMedia is never sent and the exception leaves saveResponse instead of an errored
        // Observable.
        state.stores.media.save(context, media)
        store?.dispatch(Action.LoadMedia(media))
        return Observable.just(resource)
    }

    override fun getLastModifiedAt(resource: APIResource<List<MediaData>, Nothing, APIResourceMeta>): Long {
        // Uses the server's updatedAt time; SystemClock.currentTimeMillis() supplies the value when meta or updatedAt is
        // missing.
        return resource.meta?.lastModifiedAt?.time ?: SystemClock.currentTimeMillis()
    }

    override var store: AppStore? = null
    override var timer: Timer? = null
    private var eventSink: Subscription? = null

    override fun getHandler() = mainHandler
    override fun getEventSink() = eventSink
    override fun setEventSink(eventSink: Subscription?) {
        this.eventSink = eventSink
    }

    /**
     * Exists only to carry the ON_START annotation for an androidx Lifecycle observer; it
     * delegates straight to the inherited handler.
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
