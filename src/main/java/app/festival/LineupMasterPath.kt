/*
 * Immutable value key that pairs an artistId with an index, and two paths are equal only when both
 * fields match.
 */
package app.festival

class LineupMasterPath(
    val artistId: Int,
    val index: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineupMasterPath) return false
        if (artistId != other.artistId) return false
        if (index != other.index) return false
        return true
    }

    /**
     * Gives 31 * artistId + index, so artistId 2 with index 5 hashes to 67.
     */
    override fun hashCode(): Int {
        var result = artistId
        result = 31 * result + index
        return result
    }

    override fun toString(): String {
        return "LineupMasterPath(artistId=$artistId, index=$index)"
    }
}
