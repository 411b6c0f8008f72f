/*
 * Keeps the app's localized strings in sync. fetchResource requests the string set from appApi for
 * the "android" platform. storeResource wraps the response in LocalizableStrings, saves it to
 * localizableStringStore and dispatches Action.LoadStrings. setLoading is the only hook with its
 * own logic. Before passing on, it compares the device language with the cached strings' locale
 * and zeroes the stored STRING timestamps on a mismatch. The singleton's fields are shared, and
 * without a state, context or api each hook returns an error observable.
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
import app.parcel.setResourceModifiedAt
import app.parcel.setResourceUpdatedAt
import app.sideeffects.ResourceStore
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.LocalizableStringsAttributes
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.LocalizableStrings
import io.reactivex.rxjava3.core.Observable as Single
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import java.util.Locale
import java.util.Timer

object LocalizableStringUpdater :
    ResourceStore<APIResource<APIResourceData<LocalizableStringsAttributes, Nothing>, Nothing, APIResourceMeta>> {
  override var subscription: Subscription? = null
  override var timer: Timer? = null
  override var store: PresenterWithWeakView? = null
  override val resourceType = RemoteResourceType.STRING

  private val mainHandler: Handler = Handler(Looper.getMainLooper())
  private var listener: Disposable? = null

  override fun isValid(
      resource: APIResource<APIResourceData<LocalizableStringsAttributes, Nothing>, Nothing, APIResourceMeta>
  ): Boolean {
    return super.isValid(resource)
  }

  /**
   * Only stores the new Disposable in listener. Any previous one is not disposed here.
   */
  override var fetchSubscription: Disposable? get() = listener; set(disposable) {
    listener = disposable
  }

  override fun getLastFetchedAt(): Long = super.getLastFetchedAt()

  /**
   * Uses the server's lastModifiedAt in milliseconds when present; otherwise it uses the current
   * clock time.
   */
  override fun getTimestamp(
      resource: APIResource<APIResourceData<LocalizableStringsAttributes, Nothing>, Nothing, APIResourceMeta>
  ): Long =
      resource.meta?.lastModifiedAt?.time ?: SystemClock.currentTimeMillis()

  override fun storeResource(
      resource: APIResource<APIResourceData<LocalizableStringsAttributes, Nothing>, Nothing, APIResourceMeta>
  ): Single<Any> {
    // Here store is the presenter's state, while this.store is the presenter that dispatches.
    val store = store?.state
    if (store === null) return Single.error(Exception("state isn't initialized"))

    val context = store.context.get()
    if (context === null) return Single.error(Exception("context isn't initialized"))

    // Here data is a single APIResourceData rather than a list. The whole resource becomes one
    // LocalizableStrings value, which is saved and then dispatched.
    val localizableStrings = LocalizableStrings(resource)
    store.stores.localizableStringStore.save(context, localizableStrings)

    this.store?.dispatch(Action.LoadStrings(localizableStrings))
    return Single.just(resource)
  }

  override fun getHandler(): Handler = mainHandler

  override fun loadObservable(): Single<APIResource<APIResourceData<LocalizableStringsAttributes, Nothing>, Nothing, APIResourceMeta>> =
      super.loadObservable()

  override fun fetchResource(): Single<APIResource<APIResourceData<LocalizableStringsAttributes, Nothing>, Nothing, APIResourceMeta>> {
    val api = store?.state?.api
        ?: return Single.error(Exception("FespliApi isn't initialized"))
    // Requests strings with the fixed argument "android". Without an api, the error observable is
    // returned and no request is made.
    return api.appApi.strings("android")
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
    // With no presenter, or one that is detached, the method returns before super.setLoading, so
    // the loading change is not passed on at all.
    val store = store ?: return
    if (!store.isAttached()) return
    // When the device language no longer matches the cached strings, reset the timestamps so they are fetched again
    val lang = Locale.getDefault().language
    // For example, device language "ja" with cached locale "en" fails startsWith, so both STRING
    // timestamps in sharedPreferences become 0. With "en" on both sides, nothing is written.
    if (!lang.startsWith(store.state.strings.locale)) {
      setResourceModifiedAt(store.state.sharedPreferences,
          RemoteResourceType.STRING,
          0L)
      setResourceUpdatedAt(store.state.sharedPreferences,
          RemoteResourceType.STRING,
          0L)
    }
    // Reached whether or not the timestamps were reset.
    super.setLoading(loading)
  }

  override fun refresh() {
    super.refresh()
  }
}
