package app.sideeffects

import app.action.AppState
import app.action.ViewEvent
import app.main.PresenterWithWeakView
import app.notification.NotificationTopics
import com.google.firebase.messaging.FirebaseMessaging
import state.store.Subscription

/**
 * Subscribes the device to the FCM topics once the tenant is initialized: "all" always, "news" as
 * the news-notification setting says. appEnv names the tenant file's environment.
 */
object FcmTopics {
    var appEnv: String = "production"
    var store: PresenterWithWeakView? = null
    var subscription: Subscription? = null

    fun handleEvent(event: ViewEvent, state: AppState) {
        if (event !is ViewEvent.Initialized) return
        FirebaseMessaging.getInstance().subscribeToTopic("all")
        NotificationTopics.setNewsNotificationEnabled(state.isNewsNotificationEnabled)
    }
}
