/*
 * Fetches the timetable through the API held in the store's state and saves it, marking the
 * favorites already in the local database. It is a singleton ResourceStore: the fetch, timer and
 * lifecycle logic comes from the interface defaults, which several overrides call through super.
 * storeResource builds a TimetableState, flags the stored favorites, then chains the replace,
 * sectioned-lineup, resource and mapper steps. Each method that needs state reads stateHolder,
 * which must be set first. A missing piece becomes an error Observable, not an exception.
 */
package com.solbevia.fespli.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.action.Action
import app.action.AppState
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.TimetableData
import com.solbevia.fespli.api.TimetableIncludedData
import com.solbevia.fespli.model.LineupSectionedBy
import state.store.Subscription
import app.sideeffects.ResourceStore
import app.sideeffects.SectionedLineupTask
import app.sideeffects.ReplaceTimetableOnSubscribe
import io.reactivex.rxjava3.core.Observable
import app.parcel.SystemClock as TimeSource
import app.sideeffects.StateHolder
import app.festival.LineupRepository as SectionedLineup
import app.sideeffects.StoredResourceMapper
import app.sideeffects.TimetableResourceFunction
import app.festival.TimetableState
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Timer

object TimetableUpdater : ResourceStore<APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>> {
    override var stateHolder: StateHolder<AppState, Action>? = null
    override var worker: Subscription? = null
    override var fetchSubscription: Disposable? = null
    override var timer: Timer? = null
    /**
     * Bound to the main looper, so anything posted through getHandler runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun getHandler() = handler
    override val resourceType = RemoteResourceType.TIMETABLE

    override fun isUpdateNeeded(resource: APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>): Boolean {
        return super.isUpdateNeeded(resource)
    }

    override fun retrieveObservable(): Observable<APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>> {
        // A missing state or API comes back as an error Observable rather than a throw, so subscribers
        // handle it in the stream.
        val api = stateHolder?.state?.api ?: return Observable.error(Exception("FespliApi isn't initialized"))
        return api.timetableApi.loadObservable()
    }

    override fun storeResource(resource: APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>): Observable<*> {
        // The checks run in order: state, then context, then database. The first one missing
        // decides which error the returned Observable emits.
        val state = stateHolder?.state ?: return Observable.error<Any>(Exception("state isn't initialized"))
        val context = state.context.get() ?: return Observable.error<Any>(Exception("context isn't initialized"))
        if (state.database == null) return Observable.error<Any>(Exception("database isn't initialized"))
        val tableState = TimetableState(resource, context)
        // This DAO read, the TimetableState construction and the favorite flags run at call time
        // on the calling thread, before anything subscribes.
        val itemIds = favoriteItemIds(state)
        // Mark the stored favorites in the freshly loaded timetable
        for (index in tableState.indexesOf(itemIds)) {
            tableState.itemAt(index).isFavorite = true
        }
        val sectionedBy = state.tenant.lineupSectionedBy
        // Observable.create defers the replace step until subscription. Each later flatMap only
        // starts from what the earlier step emits, so the lineup is sectioned from the replaced
        // timetable.
        return Observable.create(ReplaceTimetableOnSubscribe(state, tableState))
                .flatMap(SectionedLineupTask(state, sectionedBy, context))
                .flatMap(TimetableResourceFunction(resource))
                .map(StoredResourceMapper.INSTANCE)
    }

    /**
     * Builds a standalone stream; the task does nothing until something subscribes.
     */
    fun loadSectionedLineup(state: AppState, sectionedBy: LineupSectionedBy, context: Context): Observable<Pair<SectionedLineup, TimetableState>> {
        return Observable.create(SectionedLineupTask(state, context, sectionedBy))
    }

    /**
     * Returns the itemId of each stored row whose isFavorited is set, or an empty list when there
     * is no database.
     */
    fun favoriteItemIds(state: AppState): List<Int> {
        val database = state.database ?: return emptyList()
        return database.timetableItemDao().getAll().filter { it.isFavorited }.map { it.itemId }
    }

    /**
     * Prefers the server's lastModifiedAt in epoch millis; when meta or that field is null, the
     * current clock time is used instead.
     */
    override fun resourceUpdatedAt(resource: APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>): Long {
        return resource.meta?.lastModifiedAt?.time ?: TimeSource.currentTimeMillis()
    }

    /**
     * The annotations let ON_START and ON_STOP lifecycle events reach the interface's default
     * start and stop behavior.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onAppStart() = super.onAppStart()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onAppStop() = super.onAppStop()

    override fun loadObservable() = super.loadObservable()
}
