/*
 * Analytics event for opening a headline's URL; when the title is null, the item name falls back
 * to "headline_" plus the id.
 */
package app.ui

import com.solbevia.fespli.model.Headline

data class HeadlineUrlOpenEvent(var headline: Headline) : AnalyticsEvent {
    override val eventName = "headline_url_open"
    override val url = headline.url
    override val parameters = mapOf(
            "item_id" to "${headline.id}",
            "item_name" to (headline.title?: "headline_${headline.id}"),
            "content_type" to "headline")
}
