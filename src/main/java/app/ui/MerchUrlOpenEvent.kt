package app.ui

import com.solbevia.fespli.model.MerchItemDetail

data class MerchUrlOpenEvent(var item: MerchItemDetail) : AnalyticsEvent {
    override val eventName = "merch_url_open"
    override val url: String? = null
    /**
     * url stays null. A missing primary title is sent as an empty string.
     */
    override val parameters = mapOf(
            "item_id" to "${item.id}",
            "item_name" to (item.primaryTitle ?: ""),
            "content_type" to "merch")
}
