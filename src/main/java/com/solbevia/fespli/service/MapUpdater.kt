/*
 * Keeps the festival map data in sync. fetchResource calls mapApi.all() on the presenter state's
 * api. storeResource builds a MapStateData from the response, saves it to mapStore and dispatches
 * Action.LoadMap. The singleton's mutable fields are shared by all callers. Both hooks return an
 * error observable, rather than throwing, when the state, context or api is missing. Single
 * aliases RxJava Observable here.
 */
package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.action.Action
import app.action.AppState
import app.action.ViewEvent
import app.festival.MapStateData
import app.main.PresenterWithWeakView
import app.parcel.SystemClock
import app.sideeffects.ResourceStore
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.MapMeta
import com.solbevia.fespli.api.SpotAttributes
import com.solbevia.fespli.api.SpotIncludedData
import com.solbevia.fespli.api.SpotRelationships
import io.reactivex.rxjava3.core.Observable as Single
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import java.util.Timer

object MapUpdater :
    ResourceStore<APIResource<List<APIResourceData<SpotAttributes, SpotRelationships>>, List<SpotIncludedData>, MapMeta>> {
  override var subscription: Subscription? = null
  override var timer: Timer? = null
  override var store: PresenterWithWeakView? = null
  override val resourceType = RemoteResourceType.MAP

  private val mainHandler: Handler = Handler(Looper.getMainLooper())
  private var listener: Disposable? = null

  override fun isValid(
      resource: APIResource<List<APIResourceData<SpotAttributes, SpotRelationships>>, List<SpotIncludedData>, MapMeta>
  ): Boolean {
    return super.isValid(resource)
  }

  /**
   * The setter only keeps the new Disposable in listener. It does not dispose an earlier one.
   */
  override var fetchSubscription: Disposable? get() = listener; set(disposable) {
    listener = disposable
  }

  override fun getLastFetchedAt(): Long = super.getLastFetchedAt()

  /**
   * Reads lastModifiedAt from MapMeta as epoch milliseconds and falls back to the current clock
   * time when meta or the date is null.
   */
  override fun getTimestamp(
      resource: APIResource<List<APIResourceData<SpotAttributes, SpotRelationships>>, List<SpotIncludedData>, MapMeta>
  ): Long =
      resource.meta?.lastModifiedAt?.time ?: SystemClock.currentTimeMillis()

  override fun storeResource(
      resource: APIResource<List<APIResourceData<SpotAttributes, SpotRelationships>>, List<SpotIncludedData>, MapMeta>
  ): Single<Any> {
    // This local store is the presenter's state; this.store, the presenter, is used for the
    // dispatch.
    val store = store?.state
    if (store === null) return Single.error(Exception("state isn't initialized"))

    val context = store.context.get()
    if (context === null) return Single.error(Exception("context isn't initialized"))

    // Builds one map value from the whole resource. The same value is both saved to mapStore and
    // carried by LoadMap.
    val map = MapStateData.from(resource)
    store.stores.mapStore.save(context, map)

    this.store?.dispatch(Action.LoadMap(map))
    // Emits the API resource, not the map value, then completes.
    return Single.just(resource)
  }

  override fun getHandler(): Handler = mainHandler

  override fun loadObservable(): Single<APIResource<List<APIResourceData<SpotAttributes, SpotRelationships>>, List<SpotIncludedData>, MapMeta>> =
      super.loadObservable()

  override fun fetchResource(): Single<APIResource<List<APIResourceData<SpotAttributes, SpotRelationships>>, List<SpotIncludedData>, MapMeta>> {
    val state = store?.state
    val api = state?.api
    // Same outcome as the other updaters: a missing presenter, state or api yields an error
    // observable and mapApi is never called.
    return if (api === null) Single.error(Exception("FespliApi isn't initialized"))
    else api.mapApi.all()
  }

  override fun getMaxAge(): Long = super.getMaxAge()
  override fun isExpired(): Boolean = super.isExpired()

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  override fun onAppStart() {
    super.onAppStart()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  override fun onAppStop() {
    super.onAppStop()
  }

  override fun handleEvent(event: ViewEvent, state: AppState) {
    super.handleEvent(event, state)
  }

  override fun stop() {
    super.stop()
  }

  override fun setLoading(loading: Boolean) {
    super.setLoading(loading)
  }

  override fun refresh() {
    super.refresh()
  }
}
