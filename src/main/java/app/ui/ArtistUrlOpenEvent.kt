/*
 * Analytics event for opening an artist's link, sending the link's URL, the artist's id and name,
 * and the lowercased link type as content type.
 */
package app.ui

import app.festival.Link
import app.festival.LineupItem

data class ArtistUrlOpenEvent(val lineup: LineupItem, val link: Link) : AnalyticsEvent {
    override val eventName = "artist_url_open"
    override val url = link.url
    override val parameters = mapOf(
            "item_id" to "${lineup.artistId}",
            "item_name" to lineup.name,
            "content_type" to link.type.name.lowercase())
}
