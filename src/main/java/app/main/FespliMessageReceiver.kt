package app.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.action.Action
import app.parcel.AppHelpers
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Notification

class FespliMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The receiver only acts inside the FespliApplication (reached through the context it is
        // handed, which may be the application's base context); any other app drops the broadcast.
        val application = context?.applicationContext as? FespliApplication ?: return
        if (intent == null) return

        // Actions other than these two are ignored.
        when (intent.action) {
            "NEW_FCM_TOKEN" -> {
                // A broadcast without a token extra dispatches nothing.
                intent.getStringExtra("fcm_token")?.also { token ->
                    application.store.dispatch(Action.ReceiveFcmToken(token))
                }
            }
            "OPEN_URL" ->
                intent.let { Notification.fromIntent(it) }?.also { notification ->
                    application.store.dispatch(Action.ReceiveNotification(notification))
                    // Fall back to the notifications screen when the notification carries no usable URL
                    (notification.url
                        ?.let { AppHelpers.parseUriOrNull(it) }
                        ?: application.getDeepLinkUri("notifications"))
                        ?.also { uri -> application.store.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.BROWSER))) }
                }
        }
    }
}
