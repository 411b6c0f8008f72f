/*
 * Sorts ScheduledItem values by startTime's time in ascending order, and a null startTime becomes
 * Long.MAX_VALUE, so it sorts last.
 */
package app.festival

import app.content.ScheduledItem

class StartTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as ScheduledItem).startTime?.time ?: Long.MAX_VALUE,
            (o2 as ScheduledItem).startTime?.time ?: Long.MAX_VALUE)
}
