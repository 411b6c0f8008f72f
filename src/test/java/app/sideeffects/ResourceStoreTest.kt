/*
 * Checks how notices reach the store: the first fetch on start, a refetch on an update push and
 * the polling rate. Notices are added to the test server and read back as titles from the store.
 * The last test starts the notice poller with a 1000 ms interval and compares the number of `GET
 * /v1/notices` requests with the seconds that pass.
 */
package app.sideeffects

import com.google.firebase.messaging.RemoteMessage
import com.solbevia.fespli.service.FespliFirebaseMessagingService
import com.solbevia.fespli.service.NoticeUpdater
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer

/** The background pollers fetch resources from the server into the app's store. */
@RunWith(RobolectricTestRunner::class)
class ResourceStoreTest {

    /**
     * Priority 99 and a message of "-" give a complete notice record; only the title is checked.
     */
    private fun StandInServer.addNotice(title: String) =
        add("notice", mapOf("priority" to JsonPrimitive(99), "title" to JsonPrimitive(title), "message" to JsonPrimitive("-")))

    private fun CommerceApp.noticeTitles() = store.state.notices.map { it.title }

    @Test
    fun startFetchesServerNoticesIntoTheStore() = CommerceApp.withServer { server ->
        server.addNotice("Gate B moved")
        val app = CommerceApp(server)
        // The first fetch after start is awaited for up to 3 before the check.
        app.idleUntil(3) { "Gate B moved" in app.noticeTitles() }
        assertTrue(app.noticeTitles().toString(), "Gate B moved" in app.noticeTitles())
    }

    @Test
    fun updatePushRefetchesTheNamedResource() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.idle(3.0)
        server.addNotice("Rain plan in force")
        // Creates the messaging service outside the app's own flow, so its message handling can be
        // called directly.
        val service = Robolectric.buildService(FespliFirebaseMessagingService::class.java).create().get()
        // A data message with `event` "resource_updated" and `payload` "notice" names which
        // resource to refetch.
        service.onMessageReceived(RemoteMessage.Builder("app").addData("event", "resource_updated").addData("payload", "notice").build())
        app.idle(3.0)
        assertTrue(app.noticeTitles().toString(), "Rain plan in force" in app.noticeTitles())
        // This update message posts no notification.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)).allNotifications.size)
    }

    /** Each tick of a poller fetches once its interval has passed, not every other tick. */
    @Test
    fun pollerWithAShortIntervalFetchesOncePerInterval() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // Counts only exact `GET /v1/notices` entries, so other requests are not counted.
        val fetches = { server.requests.count { it == "GET /v1/notices" } }
        NoticeUpdater.start(app.store, 1000L)
        app.idle(0.5)
        // The count and the time are taken together after the first `idle`, so fetches made at
        // start are left out.
        val (before, startedAt) = fetches() to System.currentTimeMillis()
        app.idle(6.0)
        // Whole seconds passed, rounded down; with a 1000 ms interval this is the number of
        // fetches expected.
        val intervals = ((System.currentTimeMillis() - startedAt) / 1000).toInt()
        // One fetch more or fewer is allowed: if 6 seconds pass, 5 to 7 fetches pass the check.
        assertTrue("${fetches() - before} fetches in $intervals s", fetches() - before in intervals - 1..intervals + 1)
    }
}
