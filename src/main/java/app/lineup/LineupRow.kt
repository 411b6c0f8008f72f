package app.lineup

import app.festival.LineupItem
import app.festival.LineupSection

/**
 * The rows of the lineup list: the recommended artists carousel, a section header, an artist.
 */
sealed class LineupRow {
    data class RecommendedArtists(val items: List<LineupItem>) : LineupRow()
    data class Header(val section: LineupSection) : LineupRow()
    data class Item(val item: LineupItem) : LineupRow()
}
