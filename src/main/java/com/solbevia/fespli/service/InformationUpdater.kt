/*
 * Keeps the information list and its categories in sync. fetchResource calls informationApi.all()
 * on the presenter state's api. storeResource turns the response into InformationCategory and
 * Information models, saves both to informationStore and dispatches Action.LoadInformation. All
 * fields sit on a shared singleton. store must hold a state with an api and a live context before
 * these hooks succeed; otherwise each returns an error observable rather than throwing. Single is
 * an alias for RxJava Observable here.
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
import com.solbevia.fespli.api.InformationAttributes
import com.solbevia.fespli.api.InformationCategoryAttributes
import com.solbevia.fespli.api.InformationRelationships
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Information
import com.solbevia.fespli.model.InformationCategory
import io.reactivex.rxjava3.core.Observable as Single
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import java.util.Timer

object InformationUpdater :
    ResourceStore<APIResource<List<APIResourceData<InformationAttributes, InformationRelationships>>, List<APIResourceData<InformationCategoryAttributes, Nothing>>, APIResourceMeta>> {
  override var subscription: Subscription? = null
  override var timer: Timer? = null
  override var store: PresenterWithWeakView? = null
  override val resourceType = RemoteResourceType.INFORMATION

  private val mainHandler: Handler = Handler(Looper.getMainLooper())
  private var listener: Disposable? = null

  override fun isValid(
      resource: APIResource<List<APIResourceData<InformationAttributes, InformationRelationships>>, List<APIResourceData<InformationCategoryAttributes, Nothing>>, APIResourceMeta>
  ): Boolean {
    return super.isValid(resource)
  }

  /**
   * The setter only replaces the held Disposable in listener. Disposing an earlier fetch is left
   * to the caller.
   */
  override var fetchSubscription: Disposable? get() = listener; set(disposable) {
    listener = disposable
  }

  override fun getLastFetchedAt(): Long = super.getLastFetchedAt()

  /**
   * Prefers meta.lastModifiedAt as epoch milliseconds, so a date at 5000 ms returns 5000. A
   * missing meta or date yields the current clock time instead.
   */
  override fun getTimestamp(
      resource: APIResource<List<APIResourceData<InformationAttributes, InformationRelationships>>, List<APIResourceData<InformationCategoryAttributes, Nothing>>, APIResourceMeta>
  ): Long =
      resource.meta?.lastModifiedAt?.time ?: SystemClock.currentTimeMillis()

  override fun storeResource(
      resource: APIResource<List<APIResourceData<InformationAttributes, InformationRelationships>>, List<APIResourceData<InformationCategoryAttributes, Nothing>>, APIResourceMeta>
  ): Single<Any> {
    // The local store shadows the property and holds the presenter's state; this.store is still
    // used to dispatch.
    val store = store?.state
    if (store === null) return Single.error(Exception("state isn't initialized"))

    val context = store.context.get()
    if (context === null) return Single.error(Exception("context isn't initialized"))

    // Categories are built first because Information.from takes them as an argument. The same pair
    // is then saved and dispatched, so store and app state receive matching lists.
    val informationCategories = InformationCategory.from(resource)
    val informations = Information.from(resource, informationCategories)
    store.stores.informationStore.save(context, informations, informationCategories)

    this.store
        ?.dispatch(Action.LoadInformation(informations, informationCategories))
    // Emits the unconverted API resource once and completes. The dispatch is skipped if the
    // presenter is null by then.
    return Single.just(resource)
  }

  override fun getHandler(): Handler = mainHandler

  override fun loadObservable(): Single<APIResource<List<APIResourceData<InformationAttributes, InformationRelationships>>, List<APIResourceData<InformationCategoryAttributes, Nothing>>, APIResourceMeta>> =
      super.loadObservable()

  override fun fetchResource(): Single<APIResource<List<APIResourceData<InformationAttributes, InformationRelationships>>, List<APIResourceData<InformationCategoryAttributes, Nothing>>, APIResourceMeta>> {
    val api = store?.state?.api
        ?: return Single.error(Exception("FespliApi isn't initialized"))
    // A missing presenter, state or api all lead to the same error observable, and no request is
    // made.
    return api.informationApi.all()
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
