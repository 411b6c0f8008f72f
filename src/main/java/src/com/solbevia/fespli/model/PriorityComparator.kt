package com.solbevia.fespli.model

// Orders helps by descending priority.
class PriorityComparator<T : Help> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Swapping o2 and o1 gives descending order without subtraction overflow.
        return compareValues(o2.priority, o1.priority)
    }
}
