/*
 * Describes an analytics event for opening a special news link, using the news id and title as
 * item id and name, both fixed at construction.
 */
package app.ui

import com.google.firebase.analytics.FirebaseAnalytics
import com.solbevia.fespli.model.SpecialNews

data class SpecialNewsUrlOpenEvent(var news: SpecialNews) : AnalyticsEvent {
    override val eventName: String
        get() = "special_news_url_open"
    override val parameters: Map<String, String> = mapOf(
        FirebaseAnalytics.Param.ITEM_ID to news.id.toString(),
        FirebaseAnalytics.Param.ITEM_NAME to news.title,
        FirebaseAnalytics.Param.CONTENT_TYPE to "special_news"
    )
    /**
     * Passed through unchanged, so it may be null.
     */
    override val url: String? = news.url
}
