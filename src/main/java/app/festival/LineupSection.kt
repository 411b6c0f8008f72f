/*
 * Groups a list of LineupItem under a String key, with equality and hashing over both.
 */
package app.festival

class LineupSection(
    var key: String,
    val items: ArrayList<LineupItem>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineupSection) return false
        if (key != other.key) return false
        if (items != other.items) return false
        return true
    }

    /**
     * key is a var and items is a mutable list, so changing either while the section sits in a
     * hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "LineupSection(key=$key, items=$items)"
    }
}
