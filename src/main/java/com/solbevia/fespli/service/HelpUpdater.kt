/*
 * Keeps help content in sync by fetching it through helpApi.getHelps(). Each response is turned
 * into categories, then into helps built against those categories. Both are saved to the help
 * store and dispatched as one LoadHelp action. store must be set from outside first; without it,
 * retrieveObservable and update return Observable.error rather than throwing. A push whose payload
 * matches HELP starts this through subscribe().
 */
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
import com.solbevia.fespli.api.HelpAttributes
import com.solbevia.fespli.api.HelpCategoryAttributes
import com.solbevia.fespli.api.HelpRelationships
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.model.Help
import com.solbevia.fespli.model.HelpCategory
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import app.sideeffects.ResourceStore
import app.parcel.SystemClock.currentTimeMillis
import java.util.Timer

object HelpUpdater : ResourceStore<APIResource<List<APIResourceData<HelpAttributes, HelpRelationships>>, List<APIResourceData<HelpCategoryAttributes, Nothing>>, APIResourceMeta>> {
  override val resourceType: RemoteResourceType = RemoteResourceType.HELP

  private val handler: Handler = Handler(Looper.getMainLooper())
  override fun getHandler() = handler

  override var store: Store? = null

  override var subscription: Subscription? = null

  override var timer: Timer? = null

  override var updateCallback: Disposable? = null

  /**
   * With no store or api on the state, this yields Observable.error instead of throwing.
   */
  override fun retrieveObservable() = store?.state?.api?.let {
    it.helpApi.getHelps()
  } ?: Observable.error(Exception("FespliApi isn't initialized"))

  /**
   * State and context are checked before any work, so a missing one yields an error and nothing is
   * saved or dispatched. On success the same resource is passed on unchanged.
   */
  override fun update(resource: APIResource<List<APIResourceData<HelpAttributes, HelpRelationships>>, List<APIResourceData<HelpCategoryAttributes, Nothing>>, APIResourceMeta>): Observable<APIResource<List<APIResourceData<HelpAttributes, HelpRelationships>>, List<APIResourceData<HelpCategoryAttributes, Nothing>>, APIResourceMeta>> {
    val state = store?.state ?: return Observable.error(Exception("state isn't initialized"))
    val context = state.context.get() ?: return Observable.error(Exception("context isn't initialized"))

    // Categories are built first because Help.from takes them to link each help item to its
    // category.
    val helpCategories = HelpCategory.from(resource)
    val helps = Help.from(resource, helpCategories)

    // Saving comes before the dispatch, so the stored copy is already written when the LoadHelp
    // action arrives.
    state.stores.help.save(context, helps, helpCategories)
    store?.dispatch(Action.LoadHelp(
        helps,
        helpCategories
    ))

    return Observable.just(resource)
  }

  // Falls back to the current time when the response carries no date
  override fun getLastModifiedAt(resource: APIResource<List<APIResourceData<HelpAttributes, HelpRelationships>>, List<APIResourceData<HelpCategoryAttributes, Nothing>>, APIResourceMeta>): Long =
    resource.meta?.lastModifiedAt?.time ?: currentTimeMillis()

  /**
   * The annotation lets a lifecycle observer call this; the body only runs the ResourceStore
   * default, as onAppStop does for ON_STOP.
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
