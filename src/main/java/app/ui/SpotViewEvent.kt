/*
 * Describes an analytics event for viewing a spot, keyed by the spot's id and name. It has no
 * link.
 */
package app.ui

import com.google.firebase.analytics.FirebaseAnalytics
import com.solbevia.fespli.model.Spot

data class SpotViewEvent(val spot: Spot) : AnalyticsEvent {
    override val eventName: String
        get() = "spot_view"
    /**
     * Unlike the other events, the map is rebuilt from spot on each read.
     */
    override val parameters: Map<String, String>
        get() = mapOf(
            FirebaseAnalytics.Param.ITEM_ID to spot.id.toString(),
            FirebaseAnalytics.Param.ITEM_NAME to spot.name,
            FirebaseAnalytics.Param.CONTENT_TYPE to "spot"
        )
    override val url: String?
        get() = null
}
