package app.map

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solbevia.fespli.FespliApplication
import fm.radiocrazy.MainActivity
import fm.radiocrazy.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {

    private val server = StandInServer().start(8080)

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

    private fun rows(activity: MainActivity, listId: Int): List<View> =
        (activity.window.decorView.find(listId) as RecyclerView?)?.let { list -> (0 until list.childCount).map(list::getChildAt) }.orEmpty()

    /** The stand-in festival's "Food" category holds one spot, so a tap goes straight to that spot's detail. */
    @Test
    fun tappedCategoryWithOneSpotOpensThatSpotsDetailSheet() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idleUntil { (app as FespliApplication).store.state.map.spots.isNotEmpty() }
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.navigation_map
        val categoryCell = { name: String ->
            rows(activity, R.id.spot_categories_recycler_view)
                .firstOrNull { (it.find(R.id.map_spot_category_cell_name) as TextView?)?.text == name }
        }
        idleUntil { categoryCell("Food") != null }

        categoryCell("Food")!!.performClick()
        val title = activity.findViewById<TextView>(R.id.spot_detail_title)
        idleUntil { title.text.isNotEmpty() }

        assertEquals("Food court", title.text.toString())
        val sheet = { id: Int -> BottomSheetBehavior.from(activity.findViewById<View>(id)).state }
        assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, sheet(R.id.map_spot_detail_bottom_sheet))
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet(R.id.map_categories_bottom_sheet))
    }
}
