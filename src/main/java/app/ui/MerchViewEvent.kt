/*
 * Analytics event for viewing a merch item: no URL, just the item's id and name, with a null name
 * sent as an empty string.
 */
package app.ui

import com.solbevia.fespli.model.MerchItem

data class MerchViewEvent(var item: MerchItem) : AnalyticsEvent {
    override val eventName = "merch_view"
    override val url: String? = null
    override val parameters = mapOf(
            "item_id" to "${item.id}",
            "item_name" to (item.name ?: ""),
            "content_type" to "merch")
}
