/*
 * Checks that the map's spot detail sheet opens both from a tapped category cell and from the
 * spots/2 deep link. Each test first waits for the store to hold the spots, since the category
 * list and the detail title both come from them. It then reads the result from the title TextView,
 * the shown texts and the bottom sheets' BottomSheetBehavior states.
 */
package app.map

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Spot detail from the server, opened by a category with one spot or by the spot's deep link. */
@RunWith(RobolectricTestRunner::class)
class MapJobsTest {

    /** The stand-in festival's "Food" category holds one spot, so a tap goes straight to that spot's detail. */
    @Test
    fun tappedCategoryWithOneSpotOpensThatSpotsDetailSheet() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.map.spots.isNotEmpty() }
        app.tab(R.id.navigation_map)
        // Searches the current rows on each call, so it returns null until the recycler has bound
        // a row whose name text matches.
        val categoryCell = { name: String ->
            app.rows(R.id.spot_categories_recycler_view).firstOrNull { it.findViewById<TextView>(R.id.map_spot_category_cell_name)?.text == name }
        }
        app.idleUntil(10) { categoryCell("Food") != null }

        categoryCell("Food")!!.performClick()
        val title = app.activity.findViewById<TextView>(R.id.spot_detail_title)
        app.idleUntil(10) { title.text.isNotEmpty() }
        app.idle(0.5)

        assertEquals("Food court", title.text.toString())
        // Reads a sheet's state when called: after the tap the detail sheet must be showing and
        // the categories sheet hidden.
        val sheet = { id: Int -> BottomSheetBehavior.from(app.activity.findViewById<View>(id)).state }
        assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, sheet(R.id.map_spot_detail_bottom_sheet))
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet(R.id.map_categories_bottom_sheet))
    }

    @Test
    fun spotDeepLinkOpensItsDetailWithTheServersDescription() = CommerceApp.withServer { server ->
        server.get("spot", "2").attributes["description"] = JsonPrimitive("Noodles and curry all day.")
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.map.spots.isNotEmpty() }
        app.open("spots/2")
        // The description was set on the server before the app was built, so seeing it shows the
        // detail is filled from server data.
        app.idleUntil(10) { app.texts().contains("Noodles and curry all day.") }

        assertEquals("Food court", app.activity.findViewById<TextView>(R.id.spot_detail_title).text.toString())
        assertTrue(app.texts().contains("Noodles and curry all day."))
    }
}
