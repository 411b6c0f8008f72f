package feature

import app.festival.LineupItem
import app.festival.LineupSection
import java.util.Locale

/**
 * The filter a lineup was built with, and the one the lineup screen shows it through: a search
 * query (Action.SearchLineup), a section key and a festival date (Route.Lineup). Null means no
 * restriction.
 */
class LineupFilter(
    var query: String? = null,
    var section: String? = null,
    var festivalDateId: Int? = null
) {
    val isEmpty: Boolean
        get() = query.isNullOrBlank() && section == null && festivalDateId == null

    /**
     * The query matches the name, the sort name or a tag name, ignoring case; the date matches
     * when one of the artist's slots is on that date.
     */
    fun matches(section: LineupSection, item: LineupItem): Boolean {
        if (this.section != null && this.section != section.key) return false
        val dateId = festivalDateId
        if (dateId != null && item.timetableItems.none { it.festivalDateId == dateId }) return false
        val text = query?.trim()?.lowercase(Locale.ROOT)
        if (text.isNullOrEmpty()) return true
        return item.name.lowercase(Locale.ROOT).contains(text) ||
            item.valueForSort.lowercase(Locale.ROOT).contains(text) ||
            item.tags.orEmpty().any { it.name.lowercase(Locale.ROOT).contains(text) }
    }
}
