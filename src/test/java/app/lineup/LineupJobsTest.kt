/*
 * Tests the lineup tab of a running CommerceApp. openLineupTab waits for lineup data, taps the
 * home menu row, passes the recorded intent back to the activity and waits for artist rows. The
 * rows, names, textsOf and likeButtonOf helpers read the rows of lineup_recycler_view that
 * currently exist. Likes are checked in store.state instead of on screen, through the timetable
 * items of lineup entry 2.
 */
package app.lineup

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ticket.TicketTest.Companion.rowOf
import com.google.android.material.tabs.TabLayout
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Lineup jobs: the list, search, like and unlike, recommended artists, sections, date and stage tabs.
 * A tall screen, so every artist row of the stand-in lineup is laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LineupJobsTest {

    /** Taps the home menu's Lineup entry, whose lineup link Android hands back to the running app. */
    private fun CommerceApp.openLineupTab() {
        // Waits for lineup entry 1 to be in the store before the menu row is tapped.
        idleUntil(10) { store.state.lineup.find(1) != null }
        rowOf(viewWithText("Lineup")).performClick()
        // Robolectric only records the started intent, so it is passed to the activity controller
        // by hand.
        controller.newIntent(shadowOf(activity).nextStartedActivity)
        idleUntil(10) { names().isNotEmpty() }
    }

    /**
     * Rows without a view of that id are skipped.
     */
    private fun CommerceApp.textsOf(id: Int) = rows(R.id.lineup_recycler_view).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /** Artist names, whether their row shows them on one line or on several. */
    private fun CommerceApp.names() = rows(R.id.lineup_recycler_view).mapNotNull { row ->
        val name: TextView? = row.findViewById(R.id.lineup_item_name) ?: row.findViewById(R.id.lineup_item_multi_line_name)
        name?.text?.toString()
    }

    /**
     * Only rows that use lineup_item_name can match; first throws if no row has that name.
     */
    private fun CommerceApp.likeButtonOf(name: String) = rows(R.id.lineup_recycler_view)
        .first { it.findViewById<TextView>(R.id.lineup_item_name)?.text == name }.findViewById<View>(R.id.lineup_item_like_button)

    private fun CommerceApp.selectTab(tabsId: Int, title: String) {
        val tabs = activity.findViewById<TabLayout>(tabsId)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
        idle(0.3)
    }

    @Test
    fun listShowsTheArtistsOfTheLineup() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openLineupTab()
        // Both sides are sorted, so only the set of artists and their count matter, not the row
        // order.
        assertEquals(listOf("Fixture Five", "Mock Orchestra", "Placeholder Band", "The Stand-ins").sorted(), app.names().sorted())
    }

    @Test
    fun searchNarrowsTheListToMatchingArtists() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openLineupTab()
        app.activity.findViewById<EditText>(R.id.lineup_search_text).setText("Mock")
        // Waits until exactly one row is left after the search text is set.
        app.idleUntil(10) { app.names().size == 1 }
        assertEquals(listOf("Mock Orchestra"), app.names())
    }

    @Test
    fun likeButtonLikesTheArtistsSlots() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openLineupTab()
        app.likeButtonOf("Placeholder Band").performClick()
        app.idle(0.3)
        val item = app.store.state.lineup.find(2)!!
        // Requires at least one timetable item, so an artist with no slots cannot pass through an
        // empty all().
        assertTrue(item.timetableItems.isNotEmpty() && item.timetableItems.all { it.item.isLiked })
    }

    @Test
    fun recommendedArtistsFromTheServerShowAboveTheLineup() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // Waits for the recommendations before opening the tab, so the carousel row is built with
        // them.
        app.idleUntil(10) { app.store.state.recommendedArtists.isNotEmpty() }
        app.openLineupTab()
        // The carousel is a nested RecyclerView inside one of the lineup rows; firstNotNullOf
        // throws if no row has one.
        val carousel = app.rows(R.id.lineup_recycler_view).firstNotNullOf { it.findViewById<RecyclerView>(R.id.lineup_recommended_artists_recycler_view) }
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
        // The first two names belong to the first section, compared as a set because the order
        // within the stage is not pinned.
        assertEquals(setOf("The Stand-ins", "Mock Orchestra"), app.names().take(2).toSet())

        app.selectTab(R.id.lineup_date_tabs, "Dec 28 (Mon)")
        // The date tab narrows the list to the artists who play on that day.
        assertEquals(setOf("Mock Orchestra", "Fixture Five"), app.names().toSet())
        app.selectTab(R.id.lineup_section_tabs, "Z-STAGE")
        // The stage tab then narrows that day's list further to a single artist and a single
        // header.
        assertEquals(listOf("Mock Orchestra"), app.names())
        assertEquals(listOf("Z-STAGE"), app.textsOf(R.id.lineup_header_title))
        // The row names its slot's stage with the suffix, spaced.
        assertTrue(app.texts().toString(), app.texts().any { it.endsWith("Z-STAGE stage") })
    }

    @Test
    fun secondTapOnTheLikeButtonUnlikesTheArtistsSlots() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openLineupTab()
        // Liked means every slot of entry 2 is liked.
        val liked = { app.store.state.lineup.find(2)!!.timetableItems.all { it.item.isLiked } }
        app.likeButtonOf("Placeholder Band").performClick()
        app.idle(0.3)
        assertTrue(liked())

        app.likeButtonOf("Placeholder Band").performClick()
        app.idle(0.3)
        // After the second tap no slot may stay liked, which is stricter than not all liked.
        assertFalse(app.store.state.lineup.find(2)!!.timetableItems.any { it.item.isLiked })
    }
}
