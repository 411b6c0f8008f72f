/*
 * Runs the real app under Robolectric against the local server opened by CommerceApp.withServer
 * and checks three pieces of background work. The first test keeps UserUpdater's last check at the
 * current time, so the app starts without a user. It confirms the notifications poller makes no
 * request with an empty user id, then dispatches Logout to create the user and waits for the
 * poller's notification. The other two tests call FespliFirebaseMessagingService directly: a new
 * token must reach the user store, and a posted push's content intent must start a view of its
 * url. The static UserUpdater.lastCheckMillis is shared with other tests, so the first test sets
 * it back to 0.
 */
package com.solbevia.fespli.service

import android.app.NotificationManager
import app.action.Action
import com.google.firebase.messaging.RemoteMessage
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

    /**
     * A getter, so the Application is read again on each use rather than stored when the test
     * object is built.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Builds a fresh service and runs its onCreate on each call, so every test works with its own
     * created instance.
     */
    private fun service() = Robolectric.buildService(FespliFirebaseMessagingService::class.java).create().get()

    @Test
    fun notificationsPollerWaitsForTheSignedUpUser() = CommerceApp.withServer { server ->
        server.add("notification", mapOf("title" to JsonPrimitive("Doors open"), "body" to JsonPrimitive("-"),
            "topic" to JsonPrimitive("news"), "published_at" to JsonPrimitive(1796094100)))
        // The app doesn't sign its device up by itself this time (its last check is recent): the poller runs without a user id.
        UserUpdater.lastCheckMillis = System.currentTimeMillis()
        // signUp = false keeps CommerceApp's init from dispatching Logout itself, so no user
        // exists until the Logout below.
        val app = CommerceApp(server, signUp = false)
        // 3.0 seconds is 30 steps of 100 ms, which gives the poller time to run while there is
        // still no user id.
        app.idle(3.0)
        assertFalse(server.requests.toString(), server.requests.any { it.contains("users//") })

        // Logout with no stored token signs the device up, and the poller then has a user id to
        // ask with.
        app.store.dispatch(Action.Logout)
        // Waits at most 100 seconds (1000 steps of 100 ms).
        app.idleUntil(100) { "Doors open" in app.store.state.notifications.map { n -> n.title } }
        // The sign-up created the first user on the server; its id forms the request path the
        // poller must have used.
        val id = server.all("user").first().id
        assertTrue(server.requests.toString(), "GET /v1/users/$id/notifications" in server.requests)
        assertTrue("Doors open" in app.store.state.notifications.map { it.title })
        // Sets it back so that tests run later in the same process do not start with a recent
        // check.
        UserUpdater.lastCheckMillis = 0L
    }

    @Test
    fun aNewTokenReachesTheStore() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // The token goes straight to the service, so the test checks that the app itself carries
        // it into the store.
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
        // single() fails if the service posted no notification or more than one.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Sending the content PendingIntent does what a tap on the notification does.
        posted.contentIntent.send()
        app.idle(1.0)
        // The tap must end in an activity start whose data is the push's url.
        assertEquals("http://127.0.0.1:8080/rain-plan", shadowOf(app.activity).nextStartedActivity?.data?.toString())
    }
}
