/*
 * Checks the timetable tab against the test server's timetable. Helpers open the tab and read the
 * grid's cells, keyed by the first line of each cell's text. They also read an item's like flag
 * from the store and find the coach dialog by its tag. The tests drive the app by tapping cells
 * and switching pages, or by dispatching actions to the store. They then check the grid, the
 * store, the shared preferences, the user's uploaded attributes and the scheduled alarms.
 */
package app.schedule

import android.app.AlarmManager
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.action.Action
import com.google.android.material.tabs.TabLayout
import com.solbevia.fespli.service.MerchOrderUpdater
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.str

/** The timetable tab's jobs: the day grid, like by long press, my timetable, coach, its upload, reminders, tap to open. */
@RunWith(RobolectricTestRunner::class)
class TimetableJobsTest {

    /**
     * The tab is opened only after the store holds festival dates, then the grid is awaited, so
     * each test starts with cells drawn.
     */
    private fun CommerceApp.openTimetableTab() {
        idleUntil(10) { store.state.timetable.dates.isNotEmpty() }
        tab(R.id.navigation_timetable)
        idleUntil(10) { cells().isNotEmpty() }
    }

    /** The cells of the grid inside the timetable view [viewId], by their first line (the artist). */
    private fun CommerceApp.cells(viewId: Int = R.id.all_timetable_timetable_view): Map<String, TextView> {
        // Returns an empty map while the timetable view or its grid is not in the hierarchy, so
        // `idleUntil` can poll it without throwing.
        val grid = activity.window.decorView.findViewById<android.view.View>(viewId)
            ?.findViewById<ViewGroup>(R.id.timetable_view_grid) ?: return emptyMap()
        // Every grid child is cast to `TextView`. With `associateBy`, two cells that share a first
        // line keep only the last one.
        return (0 until grid.childCount).map { grid.getChildAt(it) as TextView }.associateBy { it.text.lines().first() }
    }

    /**
     * Reads the flag from the store and not from the view; `first` throws if no item has this id.
     */
    private fun CommerceApp.isLiked(id: Int) =
        store.state.timetable.dates.flatMap { it.stages }.flatMap { it.timetableItems }.first { it.id == id }.isLiked

    /**
     * Null when no fragment has the tag "timetable_coach", so `?.` can be used while it may not be
     * shown yet.
     */
    private fun CommerceApp.coach() = activity.supportFragmentManager.findFragmentByTag("timetable_coach") as DialogFragment?

    @Test
    fun dayGridShowsTheFirstDatesArtists() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openTimetableTab()
        // The first date's grid shows exactly these two artists.
        assertEquals(setOf("The Stand-ins", "Placeholder Band"), app.cells().keys)
    }

    @Test
    fun longPressOnACellLikesItsItem() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openTimetableTab()
        app.cells().getValue("Placeholder Band").performLongClick()
        // The like reaches the store asynchronously, so the test waits on item 2's flag.
        app.idleUntil(10) { app.isLiked(2) }
        assertTrue(app.isLiked(2))
    }

    @Test
    fun myTimetableShowsOnlyLikedItems() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openTimetableTab()
        // Liking item 1 directly in the store, without a gesture, is enough to make it show on my
        // timetable.
        app.store.dispatch(Action.Like(1))
        // Tab index 1 is my timetable; the page's own timetable view is then read through
        // `R.id.my_timetable_timetable_view`.
        app.activity.findViewById<TabLayout>(R.id.timetable_page_tabs).getTabAt(1)!!.select()
        app.idleUntil(10) { app.cells(R.id.my_timetable_timetable_view).isNotEmpty() }
        assertEquals(setOf("The Stand-ins"), app.cells(R.id.my_timetable_timetable_view).keys)
    }

    @Test
    fun myTimetableShowsEachOfTwoMerchOrdersForTheSamePickupSlot() = CommerceApp.withServer { server ->
        val orderable = server.add("merch_orderable", mapOf("priority" to JsonPrimitive(1), "name" to JsonPrimitive("tshirt-m"),
            "title" to JsonPrimitive("Size M"), "price" to JsonPrimitive(3500), "stock" to JsonPrimitive(5), "variations" to JsonArray(emptyList())))
        val app = CommerceApp(server)
        app.signIn()
        // Takes the first `"id":"<digits>"` in the cart response as the cart id; `!!` fails the
        // test if there is none.
        val cart = Regex("\"id\":\"(\\d+)\"").find(app.call("POST", "/v1/my/carts",
            """{"items":[{"type":"create","orderable_id":"${orderable.id}","quantity":1}]}"""))!!.groupValues[1]
        // The pickup date's slot moved onto the first festival day, 06:00–07:00.
        server.get("slot", "1").attributes.putAll(mapOf("start_at" to JsonPrimitive(1798351200), "finish_at" to JsonPrimitive(1798354800)))
        // The cart's pickup date is set to 501 before ordering, so both orders carry the same
        // pickup slot.
        app.call("PUT", "/v1/my/carts/$cart/pickup_date", """{"id":"501"}""")
        // The same cart is ordered twice, which gives two merch orders for one slot.
        repeat(2) { app.call("POST", "/v1/my/merch_orders", """{"cart_id":"$cart"}""") }
        MerchOrderUpdater.refreshIfWaiting(true)
        // `orEmpty` covers the store's order list while it is still null.
        app.idleUntil(10) { app.store.state.merchOrders.orEmpty().size == 2 }
        app.openTimetableTab()
        app.activity.findViewById<TabLayout>(R.id.timetable_page_tabs).getTabAt(1)!!.select()
        // A lambda, so each poll looks the grid up again and does not hold a view that may be
        // replaced.
        val grid = { app.activity.findViewById<android.view.View>(R.id.my_timetable_timetable_view)?.findViewById<ViewGroup>(R.id.timetable_view_grid) }
        app.idleUntil(10) { (grid()?.childCount ?: 0) > 0 }
        // Both orders give a cell even though they share a slot.
        assertEquals(2, grid()!!.childCount)
    }

    @Test
    fun coachShowsOnTheFirstVisitAndItsButtonCompletesIt() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openTimetableTab()
        // The coach appears by itself on the first visit; waiting up to 5 covers its delay.
        app.idleUntil(5) { app.coach()?.dialog?.isShowing == true }
        app.coach()!!.dialog!!.findViewById<android.view.View>(R.id.coach_dialog_button).performClick()
        app.idle(0.5)

        assertNull(app.coach())
        // Completing the coach stores `is_coached_on_timetable` as true, so the coach is not shown
        // again.
        assertTrue(app.store.state.sharedPreferences.getBoolean("is_coached_on_timetable", false))
    }

    @Test
    fun likedSlotsAreUploadedAsTheUsersTimetable() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // The like is dispatched before `Ready`, so the upload that follows has a liked item to
        // send.
        app.store.dispatch(Action.Like(3))
        app.idle(0.5)
        app.store.dispatch(Action.Ready)
        // Waits both for the server's user to hold `timetable_ids` and for the upload state to
        // return to "WAIT", so the upload has finished.
        app.idleUntil(10) { app.user.attributes["timetable_ids"] != null && app.store.state.myTimetableUpdateState.name == "WAIT" }

        // Ids are uploaded as strings: item 3 becomes "3".
        assertEquals(listOf("3"), (app.user.attributes["timetable_ids"] as JsonArray).map { it.str() })
    }

    @Test
    fun likingASlotSchedulesItsReminderAndUnlikingCancelsIt() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        val alarms = shadowOf(app.activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Reminders are enabled before the like, so the like schedules an alarm.
        app.store.dispatch(Action.EnableMyTimetableReminder)
        app.store.dispatch(Action.Like(2))
        app.idle(0.3)
        val startsAt = app.store.state.timetable.dates.flatMap { it.stages }.flatMap { it.timetableItems }.first { it.id == 2 }.startAt!!.time
        val scheduled = alarms.scheduledAlarms.map { it.triggerAtTime }
        // The reminder fires 15 minutes before the start: 15 × 60,000 = 900,000 ms earlier than
        // `startsAt`.
        assertEquals(listOf(startsAt - 15 * 60_000L), scheduled)

        app.store.dispatch(Action.Unlike(2))
        app.idle(0.3)
        // Unliking removes the alarm, so none is left.
        assertEquals(emptyList<Long>(), alarms.scheduledAlarms.map { it.triggerAtTime })
    }

    @Test
    fun tappedCellOpensTheArtistDetail() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openTimetableTab()
        // Closes the coach if it is showing before the cell is tapped.
        app.coach()?.dismiss()
        app.cells().getValue("Placeholder Band").performClick()
        // The artist detail is found by its list's id once it is in the hierarchy.
        app.idleUntil(10) { app.activity.findViewById<android.view.View>(R.id.artist_detail_recycler_view) != null }

        assertTrue(app.texts().contains("Placeholder Band"))
        assertTrue(app.activity.findViewById<android.view.View>(R.id.artist_detail_recycler_view).isShown)
    }
}
