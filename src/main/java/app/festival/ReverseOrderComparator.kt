/*
 * Sorts SortableItem values by valueForSort, largest first, by swapping the arguments.
 */
package app.festival

import app.content.SortableItem

class ReverseOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o2 as SortableItem).valueForSort, (o1 as SortableItem).valueForSort)
}
