/*
 * Defines the row types of the artist detail list, one subclass per kind of row; data classes let
 * the fragment swap a row for a changed copy.
 */
package app.artistdetail

import app.festival.ArtistDetail
import app.festival.LineupItem
import app.festival.MusicVideo
import app.festival.TimetableEntry

internal sealed class ArtistDetailItem {
    internal data class Header(val detail: ArtistDetail, val lineupItem: LineupItem) : ArtistDetailItem()
    internal data class Timetable(val timetableItem: TimetableEntry) : ArtistDetailItem()
    /**
     * Starts false when buildRows creates it; onSeeAllClicked replaces the row with a true copy.
     */
    internal data class Description(val description: String, val seeAllDescription: Boolean) : ArtistDetailItem()
    internal data class SectionHeader(val title: String) : ArtistDetailItem()
    internal data class Link(val link: app.festival.Link) : ArtistDetailItem()
    internal data class Videos(val videos: List<MusicVideo>) : ArtistDetailItem()
    internal data class RelatedArtists(val lineupItems: List<LineupItem>) : ArtistDetailItem()
}
