/*
 * Follows one notification through the poller and the notification list. A notification published
 * 12 seconds after start must reach the store and count as the single unread one. The test waits
 * until its time has passed, then opens the list from the home header. That clears the unread
 * count and shows it beside another notification. A notification added later appears after
 * onRefresh, and tapping the first row starts an activity with that notification's url.
 */
package notifications

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFragment
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notification list and the poller that fills it, through the running app and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NotificationListTest {

    /**
     * Titles the store holds, which is what the poller delivers.
     */
    private fun CommerceApp.titles() = store.state.notifications.map { it.title }

    /**
     * The url ends in the title, so the activity started by a row tap shows which row was tapped.
     */
    private fun notify(server: stubs.StandInServer, title: String, publishedAt: Long) = server.add("notification", mapOf(
        "title" to JsonPrimitive(title), "body" to JsonPrimitive("-"), "topic" to JsonPrimitive("news"),
        "published_at" to JsonPrimitive(publishedAt), "url" to JsonPrimitive("http://127.0.0.1:8080/$title")))

    @Test
    fun pollerFetchesOnceTheUserExistsAndTheListClearsTheBadgeRefreshesAndOpensAUrl() = CommerceApp.withServer { server ->
        // Published after the app's start (which marks every earlier notification read), before the list opens.
        val publishedAt = System.currentTimeMillis() / 1000 + 12
        notify(server, "gates", publishedAt)
        val app = CommerceApp(server)
        // The poller must fetch the notification within 10 seconds.
        app.idleUntil(10) { "gates" in app.titles() }
        // The poller asks for the user's notifications only with the user's id (never `users//notifications`).
        assertFalse(server.requests.toString(), server.requests.any { it.contains("users//") })
        assertTrue(app.titles().toString(), "gates" in app.titles())
        // Only this one is unread, because start-up marks the earlier ones read.
        assertEquals(1, app.store.state.unreadNotificationCount)

        // Waits until the clock is 500 ms past the publication time, so the list opens after the
        // notification was published.
        while (System.currentTimeMillis() < publishedAt * 1000 + 500) Thread.sleep(100)
        // single() fails if there is no HomeFragment or more than one.
        val home = app.activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val header = home.view!!.findViewById<Toolbar>(R.id.home_header_toolbar)
        // The first ImageButton in the home header opens the list.
        CommerceApp.all(header).filterIsInstance<ImageButton>().first().performClick()
        app.idle(2.0)
        // The list is a child of the home fragment, placed in its child container.
        val list = home.childFragmentManager.findFragmentById(R.id.home_child_container) as NotificationListFragment
        // Opening the list clears the unread count.
        assertEquals(0, app.store.state.unreadNotificationCount)
        assertTrue(app.texts().containsAll(listOf("gates", "Timetable released")))

        // Published now, so the next fetch includes it.
        notify(server, "rain", System.currentTimeMillis() / 1000)
        // Calls the swipe-to-refresh callback directly, as a swipe would.
        list.onRefresh()
        app.idleUntil(5) { "rain" in app.texts() }
        assertTrue(app.texts().contains("rain"))
        // The refresh spinner must stop once the fetch has finished.
        assertFalse(list.swipeRefreshLayout.isRefreshing)

        val rows = list.view!!.findViewById<RecyclerView>(R.id.notification_list_recycler_view)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { v -> CommerceApp.all(v).any { it is android.widget.TextView && it.text == "gates" } }.performClick()
        app.idle(1.0)
        assertEquals("http://127.0.0.1:8080/gates", shadowOf(app.activity).nextStartedActivity?.data?.toString())
    }
}
