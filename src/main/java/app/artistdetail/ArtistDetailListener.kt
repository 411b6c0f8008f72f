/*
 * Declares the callbacks through which artist-detail view holders report taps, each passing the
 * tapped model object; onSeeAllClicked alone carries no argument.
 */
package app.artistdetail

import app.festival.Link
import app.festival.LineupItem
import app.festival.MusicVideo
import app.festival.TimetableEntry

interface ArtistDetailListener {
    fun onReservedClicked(entry: TimetableEntry)
    fun onLikeClicked(entry: TimetableEntry)
    fun onRelatedArtistClicked(item: LineupItem)
    fun onVideoClicked(video: MusicVideo)
    fun onStageClicked(entry: TimetableEntry)
    fun onRelatedArtistLongClicked(lineupItem: LineupItem)
    fun onLinkClicked(link: Link)
    fun onSeeAllClicked()
}
