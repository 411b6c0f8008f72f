package app.lineup

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.annotation.Config
import stubs.StandInServer
import java.time.Duration

/** A tall screen, so every artist row of the stand-in lineup is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LineupFragmentTest {

    private lateinit var server: StandInServer
    private lateinit var activity: MainActivity

    @Before
    fun openLineupTab() {
        server = StandInServer().start(8080)
        val app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idleUntil { (app as FespliApplication).store.state.lineup.find(1) != null }
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.navigation_lineup
        idleUntil { shownNames().isNotEmpty() }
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
    private fun View.find(id: Int): View? = findViewById(id)

    private fun rows(): List<View> {
        val list = activity.window.decorView.find(R.id.lineup_recycler_view) as RecyclerView? ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun shownNames(): List<String> = rows().mapNotNull {
        ((it.find(R.id.lineup_item_name) ?: it.find(R.id.lineup_item_multi_line_name)) as TextView?)?.text?.toString()
    }

    @Test
    fun listShowsTheArtistsOfTheLineup() {
        assertEquals(listOf("Fixture Five", "Mock Orchestra", "Placeholder Band", "The Stand-ins").sorted(), shownNames().sorted())
    }

    @Test
    fun searchNarrowsTheListToMatchingArtists() {
        activity.findViewById<EditText>(R.id.lineup_search_text).setText("Mock")
        idleUntil { shownNames().size == 1 }
        assertEquals(listOf("Mock Orchestra"), shownNames())
    }

    @Test
    fun likeButtonLikesTheArtistsSlots() {
        val row = rows().first { (it.find(R.id.lineup_item_name) as TextView?)?.text == "Placeholder Band" }
        row.findViewById<View>(R.id.lineup_item_like_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val state = (RuntimeEnvironment.getApplication() as FespliApplication).store.state
        val item = state.lineup.find(2)!!
        assertTrue(item.timetableItems.isNotEmpty() && item.timetableItems.all { it.item.isLiked })
    }
}
