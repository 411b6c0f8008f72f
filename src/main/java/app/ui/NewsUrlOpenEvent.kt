/*
 * Analytics event for opening a news item's URL, identified by the news id and title.
 */
package app.ui

import com.solbevia.fespli.model.News

data class NewsUrlOpenEvent(var news: News) : AnalyticsEvent {
    override val eventName = "news_url_open"
    override val url = news.url
    override val parameters = mapOf(
            "item_id" to "${news.id}",
            "item_name" to news.title,
            "content_type" to "news")
}
