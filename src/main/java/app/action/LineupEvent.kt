/*
 * Events the lineup middleware emits: a like change for one timetable slot, or a search query.
 */
package app.action

import app.festival.LineupItem
import com.solbevia.fespli.model.TimetableItem

sealed class LineupEvent {
    data class LikedChanged(val item: LineupItem, val timetableItem: TimetableItem) :
        LineupEvent()

    data class SearchedLineup(val query: String?) : LineupEvent()
}
