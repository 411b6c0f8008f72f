package app.lineup

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Lineup jobs beyond the list and search: recommended artists, sections, date and stage tabs, unlike. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LineupJobsTest {

    private fun CommerceApp.openLineupTab() {
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.navigation_lineup
        idleUntil(10) { names().isNotEmpty() }
    }

    private fun CommerceApp.rows(): List<View> =
        (activity.window.decorView.findViewById<View>(R.id.lineup_recycler_view) as RecyclerView?)
            ?.let { list -> (0 until list.childCount).map(list::getChildAt) }.orEmpty()

    private fun CommerceApp.textsOf(id: Int) = rows().mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }
    private fun CommerceApp.names() = textsOf(R.id.lineup_item_name)

    private fun CommerceApp.selectTab(tabsId: Int, title: String) {
        val tabs = activity.findViewById<TabLayout>(tabsId)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
        idle(0.3)
    }

    @Test
    fun recommendedArtistsFromTheServerShowAboveTheLineup() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.recommendedArtists.isNotEmpty() }
        app.openLineupTab()
        val carousel = app.rows().firstNotNullOf { it.findViewById<RecyclerView>(R.id.lineup_recommended_artists_recycler_view) }
        val names = (0 until carousel.childCount).map {
            carousel.getChildAt(it).findViewById<TextView>(R.id.lineup_item_carousel_item_name).text.toString() }

        assertEquals("The Stand-ins", names.first())
    }

    @Test
    fun artistsAreSectionedByStageAndTheDateAndStageTabsNarrowThem() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openLineupTab()
        // The stage with the higher lineup priority comes first.
        assertEquals(listOf("Z-STAGE", "R-STAGE"), app.textsOf(R.id.lineup_header_title))
        assertEquals(setOf("The Stand-ins", "Mock Orchestra"), app.names().take(2).toSet())

        app.selectTab(R.id.lineup_date_tabs, "Dec 28 (Mon)")
        assertEquals(setOf("Mock Orchestra", "Fixture Five"), app.names().toSet())
        app.selectTab(R.id.lineup_section_tabs, "Z-STAGE")
        assertEquals(listOf("Mock Orchestra"), app.names())
        assertEquals(listOf("Z-STAGE"), app.textsOf(R.id.lineup_header_title))
    }

    @Test
    fun secondTapOnTheLikeButtonUnlikesTheArtistsSlots() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openLineupTab()
        val like = { app.rows().first { it.findViewById<TextView>(R.id.lineup_item_name)?.text == "Placeholder Band" }
            .findViewById<View>(R.id.lineup_item_like_button) }
        val liked = { app.store.state.lineup.find(2)!!.timetableItems.all { it.item.isLiked } }
        like().performClick()
        app.idle(0.3)
        assertTrue(liked())

        like().performClick()
        app.idle(0.3)
        assertFalse(app.store.state.lineup.find(2)!!.timetableItems.any { it.item.isLiked })
    }
}
