package app.festival

import com.solbevia.fespli.model.Pass
import feature.LineupFilter

/**
 * The lineup in sections; each artist is also kept in [master] by artist id, with its slots of every section.
 */
class LineupRepository(val filter: LineupFilter, val sections: ArrayList<LineupSection>) {
    val master = LineupMaster()

    init {
        sections.forEach { section -> section.items.forEach { master.items.getOrPut(it.artistId) { it.copy(timetableItems = ArrayList()) }.timetableItems.addAll(it.timetableItems) } }
    }

    fun find(artistId: Int): LineupItem? = master.items[artistId]

    /**
     * The sections with only the items the filter lets through; sections left empty are dropped.
     */
    fun sections(filter: LineupFilter): List<LineupSection> =
        sections.map { section -> LineupSection(section.key, ArrayList(section.items.filter { filter.matches(section, it) })) }
            .filter { it.items.isNotEmpty() }

    fun findItem(artistId: Int): LineupItem? = find(artistId)

    fun itemAt(path: LineupMasterPath): LineupItem = master.items.getValue(path.artistId)

    /**
     * One path per slot that holds the timetable item.
     */
    fun indexesOf(itemId: Int): List<LineupMasterPath> =
        master.items.values.flatMap { item ->
            item.timetableItems.withIndex().filter { it.value.itemId == itemId }
                .map { LineupMasterPath(item.artistId, it.index) }
        }

    fun setLiked(itemId: Int, liked: Boolean) {
        indexesOf(itemId).forEach { itemAt(it).timetableItems[it.index].item.isLiked = liked }
    }

    /**
     * A slot is reserved when a timetable pass records its item.
     */
    fun setPasses(passes: List<Pass>) {
        master.items.values.forEach { item ->
            item.timetableItems.forEach { entry ->
                entry.item.isReserved = passes.any { it.record?.type == "timetable" && it.record?.id == entry.itemId }
            }
        }
    }
}
