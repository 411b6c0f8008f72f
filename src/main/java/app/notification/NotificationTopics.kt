/*
 * Subscribes the device to the Firebase Cloud Messaging topic "news", or unsubscribes it, so news
 * pushes start or stop.
 */
package app.notification

import com.google.firebase.messaging.FirebaseMessaging

/**
 * The FCM topic that carries news notifications.
 */
object NotificationTopics {
    fun setNewsNotificationEnabled(enabled: Boolean) {
        if (enabled) {
            FirebaseMessaging.getInstance().subscribeToTopic("news")
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("news")
        }
    }
}
