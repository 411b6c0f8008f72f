/*
 * Gives a timetable item's sort time: start, else finish date, else last.
 */
package app.festival

import com.solbevia.fespli.model.TimetableItem

object TimeSortKey : (TimetableItem) -> Long {

    override operator fun invoke(item: TimetableItem): Long {
        return item.startAt?.time ?: item.dateFinishAt?.time ?: Long.MAX_VALUE
    }
}
