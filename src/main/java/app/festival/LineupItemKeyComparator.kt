/*
 * Orders TimetableEntry values by the TimeSortKey of each entry's item, in ascending order.
 */
package app.festival

class LineupItemKeyComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues(TimeSortKey((o1 as TimetableEntry).item), TimeSortKey((o2 as TimetableEntry).item))
}
