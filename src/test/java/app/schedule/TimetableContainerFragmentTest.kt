package app.schedule

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.action.Action
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.solbevia.fespli.FespliApplication
import fm.radiocrazy.MainActivity
import fm.radiocrazy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TimetableContainerFragmentTest {

    private lateinit var server: StandInServer
    private lateinit var activity: MainActivity
    private val store get() = (RuntimeEnvironment.getApplication() as FespliApplication).store

    @Before
    fun openTimetableTab() {
        server = StandInServer().start(8080)
        val app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idleUntil { store.state.timetable.dates.isNotEmpty() }
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.navigation_timetable
        idleUntil { cells(R.id.all_timetable_timetable_view).isNotEmpty() }
    }

    @After
    fun stop() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** A view by id, or null while it is not there. */
    private fun android.view.View.find(id: Int): android.view.View? = findViewById(id)

    /** The cells of the grid inside the timetable view [viewId], by their first line (the artist). */
    private fun cells(viewId: Int): Map<String, TextView> {
        val grid = activity.window.decorView.find(viewId)?.find(R.id.timetable_view_grid) as ViewGroup? ?: return emptyMap()
        return (0 until grid.childCount).map { grid.getChildAt(it) as TextView }.associateBy { it.text.lines().first() }
    }

    private fun isLiked(id: Int) = store.state.timetable.dates.flatMap { it.stages }.flatMap { it.timetableItems }.first { it.id == id }.isLiked

    @Test
    fun dayGridShowsTheFirstDatesArtists() {
        assertEquals(setOf("The Stand-ins", "Placeholder Band"), cells(R.id.all_timetable_timetable_view).keys)
    }

    @Test
    fun longPressOnACellLikesItsItem() {
        cells(R.id.all_timetable_timetable_view).getValue("Placeholder Band").performLongClick()
        idleUntil { isLiked(2) }
        assertTrue(isLiked(2))
    }

    @Test
    fun myTimetableShowsOnlyLikedItems() {
        store.dispatch(Action.Like(1))
        activity.findViewById<TabLayout>(R.id.timetable_page_tabs).getTabAt(1)!!.select()
        idleUntil { cells(R.id.my_timetable_timetable_view).isNotEmpty() }
        assertEquals(setOf("The Stand-ins"), cells(R.id.my_timetable_timetable_view).keys)
    }
}
