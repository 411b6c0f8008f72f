package app.map

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.action.Action
import app.action.MapEvent
import app.festival.SpotSelection
import com.solbevia.fespli.service.MapUpdater
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The spots list sheet: a category holding more than one spot lists them; a tapped row opens that spot. */
@RunWith(RobolectricTestRunner::class)
class SpotListTest {

    private fun CommerceApp.cellTitles(listId: Int, titleId: Int) =
        rows(listId).map { it.findViewById<TextView>(titleId)?.text.toString() }

    /** The stand-in's stage category holds the main stage (bundled) and the forest stage (seed). */
    @Test
    fun categoryWithTwoSpotsListsThemAndATappedSpotOpensItsDetail() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.map.spots.size == 3 }
        app.tab(R.id.navigation_map)
        val stage = app.store.state.map.categories.first { it.name == "stage" }.resolveName(app.activity)
        app.idleUntil(10) { stage in app.cellTitles(R.id.spot_categories_recycler_view, R.id.map_spot_category_cell_name) }

        app.rows(R.id.spot_categories_recycler_view)
            .first { it.findViewById<TextView>(R.id.map_spot_category_cell_name)?.text == stage }.performClick()
        app.idleUntil(10) { app.cellTitles(R.id.spots_recycler_view, R.id.map_spot_cell_title).size == 2 }

        // Highest priority first: the main stage (10) above the forest stage (8).
        assertEquals(listOf("Main stage", "Forest stage"), app.cellTitles(R.id.spots_recycler_view, R.id.map_spot_cell_title))
        assertEquals(stage, app.activity.findViewById<TextView>(R.id.spots_title).text.toString())
        val sheet = { id: Int -> BottomSheetBehavior.from(app.activity.findViewById<View>(id)).state }
        assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, sheet(R.id.map_spots_bottom_sheet))

        app.rows(R.id.spots_recycler_view)[1].performClick()
        val title = app.activity.findViewById<TextView>(R.id.spot_detail_title)
        app.idleUntil(10) { title.text.isNotEmpty() }
        assertEquals("Forest stage", title.text.toString())
        assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, sheet(R.id.map_spot_detail_bottom_sheet))
    }

    /**
     * The category's deep link opens the same list; a spot picked from it keeps the category, so stepping back
     * returns to the list, while clearing drops only a category-only selection.
     */
    @Test
    fun categoryDeepLinkOpensTheListAndSelectionsStepBackToIt() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.map.spots.size == 3 }
        app.open("spot_categories/1")
        app.idleUntil(10) { app.cellTitles(R.id.spots_recycler_view, R.id.map_spot_cell_title).size == 2 }
        assertEquals(listOf("Main stage", "Forest stage"), app.cellTitles(R.id.spots_recycler_view, R.id.map_spot_cell_title))
        val stage = app.store.state.map.categories.first { it.id == 1 }
        val mode = { app.store.state.map.mode }
        val map = { event: MapEvent -> app.store.dispatch(Action.Map(event)); app.idle(0.3) }

        map(MapEvent.SelectSpot(app.store.state.map.spots.first { it.name == "Forest stage" }))
        assertTrue(mode() is SpotSelection.SelectedSpotAndCategory)
        map(MapEvent.ClearSelection) // a selected spot survives clearing
        assertTrue(mode() is SpotSelection.SelectedSpotAndCategory)
        map(MapEvent.ResetMap)
        assertEquals(SpotSelection.SelectedCategory(stage), mode())
        val categoriesSheet = { BottomSheetBehavior.from(app.activity.findViewById<View>(R.id.map_categories_bottom_sheet)).state }
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, categoriesSheet())
        map(MapEvent.ClearSelection) // back to the categories
        assertEquals(SpotSelection.NoSelection, mode())
        assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, categoriesSheet())
    }

    /** A spot renamed and a spot added on the server reach the list with the spot poller's next fetch. */
    @Test
    fun spotChangesOnTheServerReachTheListWithThePollersNextFetch() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.map.spots.size == 3 }
        server.get("spot", "1").attributes["name"] = JsonPrimitive("Sun stage")
        server.add("spot", server.get("spot", "3").attributes + mapOf("name" to JsonPrimitive("Lake stage"), "priority" to JsonPrimitive(6)),
            server.get("spot", "3").relationships)
        MapUpdater.start(app.store, 1000L)
        app.idleUntil(10) { app.store.state.map.spots.size == 4 }
        app.open("spot_categories/1")
        app.idleUntil(10) { app.cellTitles(R.id.spots_recycler_view, R.id.map_spot_cell_title).size == 3 }
        assertEquals(listOf("Sun stage", "Forest stage", "Lake stage"), app.cellTitles(R.id.spots_recycler_view, R.id.map_spot_cell_title))
    }
}
