package app.sideeffects

import android.content.Context
import app.action.Action
import app.action.AppState
import app.festival.LineupItem
import app.festival.LineupRepository
import app.festival.LineupSection
import app.festival.TimetableState
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.TimetableData
import com.solbevia.fespli.api.TimetableIncludedData
import com.solbevia.fespli.model.LineupSectionedBy
import com.solbevia.fespli.service.TimetableUpdater
import feature.LineupFilter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Function
import java.util.Locale

// The steps of TimetableUpdater's store pipeline: save the new timetable in the database, build the
// sectioned lineup from it, dispatch both, pass the resource on.

typealias TimetableResource = APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>

/** Replaces the stored timetable with the fetched one and emits it. */
class ReplaceTimetableOnSubscribe(private val state: AppState, private val timetable: TimetableState) : ObservableOnSubscribe<TimetableState> {
    override fun subscribe(emitter: ObservableEmitter<TimetableState>) {
        state.database?.saveTimetable(timetable)
        emitter.onNext(timetable)
        emitter.onComplete()
    }
}

/**
 * The lineup of the timetable, in sections by initial letter or by stage. As an ObservableOnSubscribe
 * it starts from the stored timetable; as a Function from the timetable it is given.
 */
class SectionedLineupTask(private val state: AppState, private val sectionedBy: LineupSectionedBy, private val context: Context) :
    ObservableOnSubscribe<Pair<LineupRepository, TimetableState>>, Function<TimetableState, Observable<Pair<LineupRepository, TimetableState>>> {
    constructor(state: AppState, context: Context, sectionedBy: LineupSectionedBy) : this(state, sectionedBy, context)

    override fun subscribe(emitter: ObservableEmitter<Pair<LineupRepository, TimetableState>>) {
        // At start the timetable comes from the database (seeded from the bundled data, or the last fetch).
        val timetable = state.database?.let { TimetableState(it, context) } ?: state.timetable
        emitter.onNext(lineupOf(timetable) to timetable)
        emitter.onComplete()
    }

    override fun apply(timetable: TimetableState): Observable<Pair<LineupRepository, TimetableState>> =
        Observable.just(lineupOf(timetable) to timetable)

    private fun lineupOf(timetable: TimetableState): LineupRepository {
        val sections = LinkedHashMap<String, LinkedHashMap<Int, LineupItem>>()
        for (date in timetable.dates) for (stage in date.stages) for (item in stage.timetableItems) {
            val artist = item.artist
            val sortName = artist.phoneticName ?: artist.name
            val key = when (sectionedBy) {
                LineupSectionedBy.STAGE -> stage.name
                else -> sortName.take(1).uppercase(Locale.ROOT)
            }
            sections.getOrPut(key) { LinkedHashMap() }
                .getOrPut(artist.id) { LineupItem(artist.id, ArrayList(), artist.name, sortName, artist.thumbnail, artist.tags) }
                .addTimetableItem(item, date, stage, context)
        }
        val keys = if (sectionedBy == LineupSectionedBy.STAGE) sections.keys.toList() else sections.keys.sorted()
        return LineupRepository(LineupFilter(), ArrayList(keys.map { key ->
            LineupSection(key, ArrayList(sections.getValue(key).values.sortedBy { it.valueForSort }))
        }))
    }
}

/** Dispatches the new lineup and timetable, then passes the resource on. */
class TimetableResourceFunction(private val resource: TimetableResource) : Function<Pair<LineupRepository, TimetableState>, Observable<TimetableResource>> {
    override fun apply(lineup: Pair<LineupRepository, TimetableState>): Observable<TimetableResource> {
        TimetableUpdater.stateHolder?.dispatch(Action.LoadTimetable(lineup.first, lineup.second))
        return Observable.just(resource)
    }
}

/** The stored resource, as the end of the pipeline. */
object StoredResourceMapper : Function<TimetableResource, TimetableResource> {
    /** The object itself, under the name the Kotlin callers use. */
    val INSTANCE get() = this

    override fun apply(resource: TimetableResource): TimetableResource = resource
}
