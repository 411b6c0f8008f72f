package app.festival

/**
 * Casts both sides to TimetableEntry, so any other element type throws ClassCastException.
 */
class LineupItemKeyComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as TimetableEntry).item.key, (o2 as TimetableEntry).item.key)
}
