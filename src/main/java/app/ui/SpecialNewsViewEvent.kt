/*
 * Describes an analytics event for viewing a special news item, keyed by its id and title. It
 * shares the content type "special_news" with the URL-open event.
 */
package app.ui

import com.google.firebase.analytics.FirebaseAnalytics
import com.solbevia.fespli.model.SpecialNews

data class SpecialNewsViewEvent(var item: SpecialNews) : AnalyticsEvent {
    override val eventName: String
        get() = "special_news_view"
    override val parameters: Map<String, String> = mapOf(
        FirebaseAnalytics.Param.ITEM_ID to item.id.toString(),
        FirebaseAnalytics.Param.ITEM_NAME to item.title,
        FirebaseAnalytics.Param.CONTENT_TYPE to "special_news"
    )
    /**
     * View events have no link.
     */
    override val url: String?
        get() = null
}
