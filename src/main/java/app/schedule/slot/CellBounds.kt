/*
 * Groups schedule cells into one block and tracks the earliest start, the latest end and the set
 * of columns they cover. Cells are kept sorted by start after every addition.
 */
package app.schedule.slot

import java.util.SortedSet
import java.util.TreeSet

class CellBounds {

    var minStart: Int
    var maxEnd: Int

    @JvmField internal val cells = ArrayList<PartyListItem>()
    val columns: SortedSet<Int> = TreeSet()

    /**
     * Both bounds start at 0, so cells added only through addCell can never raise minStart. For
     * example, a first cell starting at 30 leaves minStart at 0.
     */
    constructor() {
        minStart = 0
        maxEnd = 0
    }

    /**
     * The bounds are seeded from the first cell, so later cells can widen them in either
     * direction.
     */
    constructor(cell: PartyListItem) : this() {
        minStart = cell.start
        maxEnd = cell.end
        addCell(cell)
    }

    fun addCell(cell: PartyListItem) {
        cells.add(cell)
        // The list is re-sorted on each add. sortWith is stable, so cells with equal starts keep
        // the order they were inserted.
        cells.sortWith(CellStartComparator())
        if (cell.start < minStart) {
            minStart = cell.start
        }
        if (cell.end > maxEnd) {
            maxEnd = cell.end
        }
        // A TreeSet ignores duplicate columns and keeps them in ascending order.
        columns.add(cell.column)
    }

    class CellStartComparator : Comparator<PartyListItem> {

        override fun compare(
            cell1: PartyListItem, cell2: PartyListItem
        ): Int {
            return cell1.start.compareTo(
                cell2.start
            )
        }
    }
}
