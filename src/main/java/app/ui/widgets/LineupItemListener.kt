package app.ui.widgets

import app.festival.LineupItem

/**
 * Taps and long presses on a lineup item (lineup rows, the recommended and related artists
 * carousels).
 */
interface LineupItemListener {
    fun onItemClicked(item: LineupItem)
    fun onItemLongClicked(lineupItem: LineupItem)
}
