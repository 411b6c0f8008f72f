/*
 * Orders CellBounds ascending by minStart; equal starts compare as zero.
 */
package app.schedule.slot

import java.util.Comparator

class SlotComparator : Comparator<CellBounds> {
    override fun compare(o1: CellBounds, o2: CellBounds): Int {
        return compareValues(o1.minStart, o2.minStart)
    }
}
