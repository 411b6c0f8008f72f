/*
 * Records the opening of a notification as an analytics event; url and parameters are read once,
 * when the event is constructed.
 */
package app.ui

import com.solbevia.fespli.model.Notification

data class NotificationClickEvent(var notification: Notification) : AnalyticsEvent {
    override val eventName = "notification_open"
    override val url = notification.url
    override val parameters = mapOf(
            "item_id" to "${notification.id}",
            "item_name" to notification.title,
            "content_type" to "notification")
}
