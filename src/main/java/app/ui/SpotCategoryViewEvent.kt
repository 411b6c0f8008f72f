/*
 * Describes an analytics event for viewing a spot category, using the category's id and name,
 * fixed when the event is built, as item id and name.
 */
package app.ui

import com.google.firebase.analytics.FirebaseAnalytics
import com.solbevia.fespli.model.SpotCategory

data class SpotCategoryViewEvent(var category: SpotCategory) : AnalyticsEvent {
    override val eventName: String
        get() = "spot_category_view"
    override val parameters: Map<String, String> = mapOf(
        FirebaseAnalytics.Param.ITEM_ID to category.id.toString(),
        FirebaseAnalytics.Param.ITEM_NAME to category.name,
        FirebaseAnalytics.Param.CONTENT_TYPE to "spot_category"
    )
    /**
     * Category views carry no link.
     */
    override val url: String?
        get() = null
}
