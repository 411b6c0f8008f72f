package com.solbevia.fespli.service

import android.app.NotificationManager
import android.content.Intent
import app.action.Action
import com.google.firebase.messaging.RemoteMessage
import com.solbevia.fespli.FespliApplication
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Background work of the running app: the notifications poller, FCM tokens and tapped push notifications. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private fun service() = Robolectric.buildService(FespliFirebaseMessagingService::class.java).create().get()

    @Test
    fun notificationsPollerWaitsForTheSignedUpUser() = CommerceApp.withServer { server ->
        server.add("notification", mapOf("title" to JsonPrimitive("Doors open"), "body" to JsonPrimitive("-"),
            "topic" to JsonPrimitive("news"), "published_at" to JsonPrimitive(1796094100)))
        // The app doesn't sign its device up by itself this time (its last check is recent): the poller runs without a user id.
        UserUpdater.lastCheckMillis = System.currentTimeMillis()
        val activity = Robolectric.buildActivity(fm.radiocrazy.MainActivity::class.java,
            Intent(context, fm.radiocrazy.MainActivity::class.java)).setup().get()
        val store = (activity.application as FespliApplication).store
        val app = object { fun idle(s: Int) = repeat(s * 10) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(100) } }
        app.idle(4)
        assertFalse(server.requests.toString(), server.requests.any { it.contains("users//") })

        store.dispatch(Action.Logout)
        repeat(100) { if ("Doors open" !in store.state.notifications.map { n -> n.title }) app.idle(1) }
        val id = server.all("user").first().id
        assertTrue(server.requests.toString(), "GET /v1/users/$id/notifications" in server.requests)
        assertTrue("Doors open" in store.state.notifications.map { it.title })
        UserUpdater.lastCheckMillis = 0L
    }

    @Test
    fun aNewTokenReachesTheStore() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        service().onNewToken("fcm-token-2")
        app.idle(1.0)
        assertEquals("fcm-token-2", app.store.state.stores.userStore.fcmToken(context))
    }

    @Test
    fun tappingAPushNotificationOpensItsUrl() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // A notification message: FCM's own keys carry its title.
        service().onMessageReceived(RemoteMessage.Builder("app").addData("gcm.n.e", "1").addData("gcm.n.title", "Rain plan")
            .addData("topic", "news")
            .addData("url", "http://127.0.0.1:8080/rain-plan").build())
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        posted.contentIntent.send()
        app.idle(1.0)
        assertEquals("http://127.0.0.1:8080/rain-plan", shadowOf(app.activity).nextStartedActivity?.data?.toString())
    }
}
