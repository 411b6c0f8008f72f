/*
 * Keeps the home feed in sync. fetchResource asks homeApi on the presenter state's api for the
 * home list. storeResource turns a received resource into HomeItem models, saves them to homeStore
 * and dispatches Action.LoadHome. The singleton's fields are shared by every caller. Neither hook
 * can succeed until store holds a state with an api and a live context; until then each returns an
 * error observable instead of throwing. Single is an alias for the RxJava Observable type here.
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
import app.parcel.SystemClock
import app.sideeffects.ResourceStore
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.HomeItemAttributes
import com.solbevia.fespli.api.HomeItemIncludedData
import com.solbevia.fespli.api.HomeItemRelationships
import com.solbevia.fespli.model.HomeItem
import io.reactivex.rxjava3.core.Observable as Single
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import java.util.Timer

object HomeUpdater :
    ResourceStore<APIResource<List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>, List<HomeItemIncludedData>, APIResourceMeta>> {
  /**
   * These fields live on a singleton object, so every user of HomeUpdater reads and writes the
   * same subscription, timer and presenter.
   */
  override var subscription: Subscription? = null
  override var timer: Timer? = null
  override var store: PresenterWithWeakView? = null
  override val resourceType = RemoteResourceType.HOME

  private val mainHandler: Handler = Handler(Looper.getMainLooper())
  private var listener: Disposable? = null

  override fun isValid(
      resource: APIResource<List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>, List<HomeItemIncludedData>, APIResourceMeta>
  ): Boolean {
    return super.isValid(resource)
  }

  /**
   * Backed by listener. The setter only swaps the reference, so disposing a previous fetch is left
   * to whoever assigns a new one.
   */
  override var fetchSubscription: Disposable? get() = listener; set(disposable) {
    listener = disposable
  }

  override fun getLastFetchedAt(): Long = super.getLastFetchedAt()

  /**
   * Uses the server's lastModifiedAt in epoch milliseconds when meta and the date are both
   * present, so a date at 1700 ms gives 1700. If either is null, it falls back to the current
   * clock time.
   */
  override fun getTimestamp(
      resource: APIResource<List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>, List<HomeItemIncludedData>, APIResourceMeta>
  ): Long =
      resource.meta?.lastModifiedAt?.time ?: SystemClock.currentTimeMillis()

  override fun storeResource(
      resource: APIResource<List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>, List<HomeItemIncludedData>, APIResourceMeta>
  ): Single<Any> {
    // The local store is the presenter's state, while this.store further down is the presenter
    // itself, which is what dispatches the action.
    val store = store?.state
    if (store === null) return Single.error(Exception("state isn't initialized"))

    val context = store.context.get()
    if (context === null) return Single.error(Exception("context isn't initialized"))

    val homeItems = HomeItem.from(resource)
    store.stores.homeStore.save(context, homeItems)

    this.store?.dispatch(Action.LoadHome(homeItems))
    // Emits the original API resource rather than the HomeItem list, then completes. If the
    // presenter became null before dispatch, the action is skipped without error.
    return Single.just(resource)
  }

  override fun getHandler(): Handler = mainHandler

  override fun loadObservable(): Single<APIResource<List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>, List<HomeItemIncludedData>, APIResourceMeta>> =
      super.loadObservable()

  override fun fetchResource(): Single<APIResource<List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>, List<HomeItemIncludedData>, APIResourceMeta>> {
    val api = store?.state?.api
        ?: return Single.error(Exception("FespliApi isn't initialized"))
    return api.homeApi.get()
  }

  /**
   * These overrides, like the other one-line ones here, forward unchanged to the ResourceStore
   * implementations.
   */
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
