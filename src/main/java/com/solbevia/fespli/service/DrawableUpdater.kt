package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.action.Action
import app.main.PresenterWithWeakView as Store
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.DrawableAttributes
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Drawables
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import app.sideeffects.ResourceStore
import app.parcel.SystemClock.currentTimeMillis
import java.util.Timer

/**
 * Keeps the drawable list in sync. A push with event "resource_updated" and payload "drawable" calls
 * subscribe() on this object through resourceType DRAWABLE.
 */
object DrawableUpdater : ResourceStore<APIResource<List<APIResourceData<DrawableAttributes, Nothing>>, Nothing, APIResourceMeta>> {
  override val resourceType: RemoteResourceType = RemoteResourceType.DRAWABLE

  /**
   * Bound to the main looper, so anything posted through this handler runs on the main thread.
   */
  private val handler: Handler = Handler(Looper.getMainLooper())
  override fun getHandler() = handler

  override var store: Store? = null

  override var subscription: Subscription? = null

  override var timer: Timer? = null

  override var updateCallback: Disposable? = null

  override fun retrieveObservable() = store?.state?.api?.let {
    // Asks for the "android" set of drawables. With no store or api on the state, this yields
    // Observable.error instead of throwing.
    it.appApi.getDrawables("android")
  } ?: Observable.error(Exception("FespliApi isn't initialized"))

  override fun update(resource: APIResource<List<APIResourceData<DrawableAttributes, Nothing>>, Nothing, APIResourceMeta>): Observable<APIResource<List<APIResourceData<DrawableAttributes, Nothing>>, Nothing, APIResourceMeta>> {
    val state = store?.state ?: return Observable.error(Exception("state isn't initialized"))
    val context = state.context.get() ?: return Observable.error(Exception("context isn't initialized"))

    val drawables = Drawables(resource)
    // The save comes before the dispatch, so if the save throws, no LoadDrawables is sent.
    state.stores.drawables.save(context, drawables)
    store?.dispatch(Action.LoadDrawables(drawables))

    return Observable.just(resource)
  }

  // Falls back to the current time when the response carries no date
  override fun getLastModifiedAt(resource: APIResource<List<APIResourceData<DrawableAttributes, Nothing>>, Nothing, APIResourceMeta>): Long =
    resource.meta?.lastModifiedAt?.time ?: currentTimeMillis()

  /**
   * Overridden only so the lifecycle annotation applies. The behaviour is the inherited one.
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
