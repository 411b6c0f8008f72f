/*
 * Analytics event for viewing a news item, with no URL and the news id and title.
 */
package app.ui

import com.solbevia.fespli.model.News

data class NewsViewEvent(var item: News) : AnalyticsEvent {
    override val eventName = "news_view"
    override val url: String? = null
    override val parameters = mapOf(
            "item_id" to "${item.id}",
            "item_name" to item.title,
            "content_type" to "news")
}
