/*
 * Analytics event for opening a banner's URL; both item id and item name are the banner label
 * prefixed with "banner_".
 */
package app.ui

import com.solbevia.fespli.model.Banner

data class BannerUrlOpenEvent(var banner: Banner) : AnalyticsEvent {
    override val eventName = "banner_url_open"
    override val url = banner.url
    override val parameters = mapOf(
            "item_id" to "banner_${banner.label}",
            "item_name" to "banner_${banner.label}",
            "content_type" to "banner")
}
