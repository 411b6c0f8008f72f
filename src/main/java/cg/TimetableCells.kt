package cg

import android.view.View

/**
 * Where a slot sits in the timetable grid: its first column and how many it spans, its start in
 * minutes from the day start and its length in minutes. A data class, so it keys the slot maps.
 */
data class CellPosition(val column: Int, val start: Int, val columnSpan: Int, val duration: Int)

/** A tap or long press on the cell at [cell]; [view] is the cell's view. */
class CellEvent(val cell: CellPosition, val view: View?)

interface TimetableListener {
    fun onCellClick(cell: CellEvent?)
    fun onCellLongClick(cell: CellEvent)
}
