/*
 * Describes an analytics event for opening a sponsor banner's link. The item id is the sponsor id
 * with a "sponsor_banner_" prefix, and the name is its label.
 */
package app.ui

import com.google.firebase.analytics.FirebaseAnalytics
import com.solbevia.fespli.model.Sponsor

data class SponsorBannerUrlOpenEvent(var sponsor: Sponsor) : AnalyticsEvent {
    override val eventName: String
        get() = "sponsor_url_open"
    override val parameters: Map<String, String> = mapOf(
        FirebaseAnalytics.Param.ITEM_ID to "sponsor_banner_${sponsor.id}",
        FirebaseAnalytics.Param.ITEM_NAME to sponsor.label,
        FirebaseAnalytics.Param.CONTENT_TYPE to "sponsor_banner"
    )
    /**
     * Copied once, so reassigning sponsor later does not change it.
     */
    override val url: String = sponsor.url
}
