package app.sideeffects

import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.solbevia.fespli.service.FespliFirebaseMessagingService
import fm.radiocrazy.MainActivity
import kotlinx.serialization.json.JsonPrimitive
import java.time.Duration
import org.junit.After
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

    private val server = StandInServer().start(8080)

    @After
    fun stop() = server.stop()

    private fun idle(seconds: Int) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }

    private fun addNotice(title: String) =
        server.add("notice", mapOf("priority" to JsonPrimitive(99), "title" to JsonPrimitive(title), "message" to JsonPrimitive("-")))

    private fun startApp(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        idle(4)
        return activity
    }

    private fun MainActivity.noticeTitles() = store!!.state.notices.map { it.title }

    @Test
    fun startFetchesServerNoticesIntoTheStore() {
        addNotice("Gate B moved")
        val activity = startApp()
        assertTrue(activity.noticeTitles().toString(), "Gate B moved" in activity.noticeTitles())
    }

    @Test
    fun updatePushRefetchesTheNamedResource() {
        val activity = startApp()
        addNotice("Rain plan in force")
        val service = Robolectric.buildService(FespliFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app").addData("event", "resource_updated").addData("payload", "notice").build())
        idle(3)
        assertTrue(activity.noticeTitles().toString(), "Rain plan in force" in activity.noticeTitles())
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)).allNotifications.size)
    }
}

