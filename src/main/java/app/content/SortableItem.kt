package app.content

/**
 * An item that ReverseOrderComparator orders by [valueForSort].
 */
interface SortableItem {
    val valueForSort: Comparable<*>?
}
