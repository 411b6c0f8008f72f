package app.playlistmaker

import android.content.Context
import app.festival.ArtistSortKey
import app.festival.DateFilter
import app.festival.PlaylistMakerParameters
import app.festival.StageFilter
import app.festival.TimeSortKey
import com.solbevia.fespli.data.AppDatabase
import com.solbevia.fespli.model.Artist
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.SortOrder
import com.solbevia.fespli.model.Stage
import com.solbevia.fespli.model.TargetKind
import com.solbevia.fespli.model.TimetableItem
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * The artist ids a playlist is made of (app.startup.StartupTask kind 8): the timetable entries
 * that match the parameters' dates, stages and target, sorted by the parameters' order, each
 * artist once, at its first position.
 */
class PlaylistTrackIdsQuery(
    private val db: AppDatabase,
    private val parameters: PlaylistMakerParameters,
    private val context: Context,
) : ObservableOnSubscribe<ArrayList<Int>> {

    override fun subscribe(emitter: ObservableEmitter<ArrayList<Int>>) {
        val items = ArrayList<TimetableItem>()
        val stages = db.stageDao().getAll()
        val dates = db.festivalDateDao().getAll()
        val artists = db.artistDao().getAll()
        // An entry is skipped when its date, stage or artist is not found.
        for (entity in db.timetableItemDao().getAll()) {
            val date = dates.firstOrNull { it.id == entity.festivalDateId }?.let { FestivalDate(it) } ?: continue
            val stage = stages.firstOrNull { it.id == entity.stageId }?.let { Stage(it) } ?: continue
            val artist = artists.firstOrNull { it.id == entity.artistId }?.let { Artist(it) } ?: continue
            val dateFilter = parameters.date
            val dateMatches = when (dateFilter) {
                is DateFilter.AnyDate -> true
                is DateFilter.DateIds -> dateFilter.ids.contains(date.id)
            }
            val stageFilter = parameters.stage
            val stageMatches = when (stageFilter) {
                is StageFilter.AllStages -> true
                is StageFilter.StageIds -> stageFilter.ids.contains(stage.id)
            }
            // In any target other than ALL, only liked entries are kept.
            if (!dateMatches || !stageMatches || parameters.target != TargetKind.ALL && !entity.isLiked) {
                continue
            }
            items.add(TimetableItem(entity, artist, stage, date, context))
        }
        val sorted = when (parameters.order) {
            SortOrder.START_AT -> items.sortedWith(compareBy<TimetableItem>(TimeSortKey, ArtistSortKey))
            SortOrder.ARTIST_NAME -> items.sortedWith(compareBy<TimetableItem>(ArtistSortKey, TimeSortKey))
        }
        emitter.onNext(sorted.map { it.artist.id }.distinct().toCollection(ArrayList()))
        emitter.onComplete()
    }
}
