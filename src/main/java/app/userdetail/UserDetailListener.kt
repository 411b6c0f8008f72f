package app.userdetail

import app.festival.LineupItem

/**
 * Taps in the user detail rows, handled by UserDetailFragment.
 */
interface UserDetailListener {
    fun openEditDialog()
    fun onArtistClick(artist: LineupItem)
    fun onArtistEvent(artist: LineupItem)
    fun onMessageUser()
    fun onReportUser()
    fun onBlockUser()
}
