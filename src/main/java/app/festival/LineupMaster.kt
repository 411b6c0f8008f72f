/*
 * Wraps a mutable HashMap of LineupItem values keyed by Int, and bases equality, hashing and the
 * text form on that map alone.
 */
package app.festival

class LineupMaster(
    val items: HashMap<Int, LineupItem> = HashMap()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineupMaster) return false
        if (items != other.items) return false
        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "LineupMaster(items=$items)"
    }
}
