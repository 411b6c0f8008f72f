/*
 * Describes an analytics event for opening a social banner's link. The item id is the label with a
 * "social_banner_" prefix. Parameters and url are fixed from banner at construction.
 */
package app.ui

import com.google.firebase.analytics.FirebaseAnalytics
import com.solbevia.fespli.model.SocialMediaAccount

data class SocialBannerUrlOpenEvent(var banner: SocialMediaAccount) : AnalyticsEvent {
    override val eventName: String
        get() = "sns_url_open"
    override val parameters: Map<String, String> = mapOf(
        FirebaseAnalytics.Param.ITEM_ID to "social_banner_${banner.label}",
        FirebaseAnalytics.Param.ITEM_NAME to banner.label,
        FirebaseAnalytics.Param.CONTENT_TYPE to "social_banner"
    )
    /**
     * A null banner url becomes an empty string.
     */
    override val url: String = banner.url ?: ""
}
