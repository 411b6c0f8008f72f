package app.lineup

import app.festival.LineupItem
import app.ui.widgets.LineupItemListener

/**
 * Callbacks of the lineup rows: a tap or long press on an artist (row or carousel), and its like
 * button.
 */
interface LineupListener : LineupItemListener {
    fun onLikeClicked(item: LineupItem)
}
