/*
 * Holds the timetable as nested lists of dates, then stages, then items, built either from an API
 * document or from the database tables. Both constructors give every date every stage, as a
 * separate Stage object per date, even when that stage has no items on that date. An item is
 * reached by a TimetableIndex2 of date, stage and item positions, which setLiked uses. setPasses
 * walks every item.
 */
package app.festival

import android.content.Context
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.ArtistData
import com.solbevia.fespli.api.FestivalDateData
import com.solbevia.fespli.api.StageData
import com.solbevia.fespli.api.TimetableArtistData
import com.solbevia.fespli.api.TimetableData
import com.solbevia.fespli.api.TimetableIncludedData
import com.solbevia.fespli.data.AppDatabase
import com.solbevia.fespli.model.Artist
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.Stage
import com.solbevia.fespli.model.TimetableItem

/**
 * The timetable: festival dates, each with its stages and their items.
 */
class TimetableState(val dates: ArrayList<FestivalDate>) {

    /**
     * Built from a timetable document: every included festival date gets every included stage,
     * each holding the items played there on that date. Items start unliked and unreserved.
     */
    constructor(resource: APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>, context: Context) : this(ArrayList()) {
        // With no included section there are no dates, and so no timetable.
        val included = resource.included.orEmpty()
        val artists = included.filterIsInstance<TimetableArtistData>().associateBy { it.id }
        // Dates and stages keep the order they have in the included list.
        included.filterIsInstance<FestivalDateData>().forEach { dateData ->
            val date = FestivalDate(dateData)
            included.filterIsInstance<StageData>().forEach { stageData ->
                val stage = Stage(stageData)
                // Colours are worked out once per stage and date, and copied into each item.
                val colors = stage.getColors(context)
                // resource.data is scanned again for each date and stage pair.
                resource.data.filter {
                    it.relationships.festivalDate.data.id == dateData.id && it.relationships.stage.data.id == stageData.id
                }.forEach { data ->
                    val artist = artists[data.relationships.artist.data.id] ?: return@forEach
                    // toInt throws on a non-numeric item id.
                    stage.timetableItems.add(TimetableItem(data.id.toInt(), Artist(ArtistData(artist.id, artist.attributes)), stage.name,
                        data.attributes.startAt, data.attributes.finishAt, false, false, colors.bgColor, colors.textColor, date.dateFinishAt))
                }
                date.stages.add(stage)
            }
            dates.add(date)
        }
    }

    /** Read back from the database the timetable was stored in (the bundled seed or the last fetch). */
    constructor(database: AppDatabase, context: Context) : this(ArrayList()) {
        // Artists are indexed by id once, so each item can look its artist up.
        val artists = database.artistDao().getAll().associate { it.id to Artist(it) }
        val stages = database.stageDao().getAll()
        val items = database.timetableItemDao().getAll()
        database.festivalDateDao().getAll().forEach { dateEntity ->
            val date = FestivalDate(dateEntity)
            stages.forEach { stageEntity ->
                val stage = Stage(stageEntity)
                // An item whose artist is missing from the index is skipped.
                items.filter { it.festivalDateId == date.id && it.stageId == stage.id }.forEach { entity ->
                    stage.timetableItems.add(TimetableItem(entity, artists[entity.artistId] ?: return@forEach, stage, date, context))
                }
                date.stages.add(stage)
            }
            dates.add(date)
        }
    }

    /**
     * For example, item 7 at date 0, stage 1, position 2 gives [TimetableIndex2(0, 1, 2)]. An
     * unknown id gives an empty list.
     */
    fun indexesFor(itemIds: List<Int>): List<TimetableIndex2> =
        dates.withIndex().flatMap { date ->
            date.value.stages.withIndex().flatMap { stage ->
                stage.value.timetableItems.withIndex().filter { it.value.id in itemIds }
                    .map { TimetableIndex2(date.index, stage.index, it.index) }
            }
        }

    /**
     * An index is valid only while the lists keep their shape; otherwise this throws
     * IndexOutOfBoundsException.
     */
    fun itemAt(index: TimetableIndex2): TimetableItem =
        dates[index.date].stages[index.stage].timetableItems[index.item]

    fun setLiked(itemId: Int, liked: Boolean) {
        // Every slot holding the item is updated.
        indexesFor(listOf(itemId)).forEach { itemAt(it).isLiked = liked }
    }

    /**
     * An item is reserved when a timetable pass records it.
     */
    fun setPasses(passes: List<Pass>) {
        // An item with no matching pass is set unreserved, so each call replaces all earlier
        // reservation flags.
        dates.forEach { date ->
            date.stages.forEach { stage ->
                stage.timetableItems.forEach { item ->
                    item.isReserved = passes.any { it.record?.type == "timetable" && it.record?.id == item.id }
                }
            }
        }
    }
}
