/*
 * Analytics event for viewing an artist: no URL, with the artist's id and name under content type
 * "artist".
 */
package app.ui

import app.festival.LineupItem

data class ArtistViewEvent(val lineup: LineupItem) : AnalyticsEvent {
    override val eventName = "artist_view"
    override val url: String? = null
    override val parameters = mapOf(
            "item_id" to "${lineup.artistId}",
            "item_name" to lineup.name,
            "content_type" to "artist")
}
