/*
 * Robolectric tests of the artist detail, opened by tapping a lineup row or by a deep link. Server
 * data is adjusted first, then each test waits for the store's lineup to hold artist 3. After that
 * it finds rows in the recycler views by view id and polls with idleUntil. The tests cover the
 * description, links, related artists, likes, exceptions on a first open, and an artist playing
 * two stages.
 */
package app.artistdetail

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Res

/** A tall screen, so every row of the detail is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ArtistDetailFragmentTest {

    @Test
    fun tappedArtistOpensItsDetailWithTheDescriptionFromTheServer() = CommerceApp.withServer { server ->
        // The detail's attributes require "tags" (ArtistDetailAttributes); the stand-in's artists carry none.
        server.get("artist", "3").attributes.putAll(mapOf(
            "description" to JsonPrimitive("Strings and brass from the server."), "tags" to JsonArray(emptyList())))
        // The server's artist is changed before the app starts, so the first load already carries
        // the description and tags.
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.lineup.find(3) != null }
        app.open("lineup")
        // Rows are looked up again on every poll, because recycler rows only exist once bound.
        val row = { app.rows(R.id.lineup_recycler_view).firstOrNull { it.findViewById<TextView>(R.id.lineup_item_name)?.text == "Mock Orchestra" } }
        app.idleUntil(10) { row() != null }

        row()!!.findViewById<View>(R.id.lineup_item_container).performClick()
        // Stays null until the description row has been bound.
        val description = {
            app.rows(R.id.artist_detail_recycler_view)
                .firstNotNullOfOrNull { it.findViewById<TextView>(R.id.artist_detail_description_text) }?.text?.toString()
        }
        app.idleUntil(10) { description() != null }

        assertEquals("Strings and brass from the server.", description())
    }

    @Test
    fun deepLinkOpensTheDetailWithItsLinksRelatedArtistsAndALikeButton() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.lineup.find(3) != null }
        // The link and the artist's relationships are set after the lineup has loaded and before
        // the detail is opened; empty refs are given for play links and videos.
        val link = server.add("link", mapOf("type" to JsonPrimitive("web"), "url" to JsonPrimitive("https://example.com/mock")))
        server.get("artist", "3").relationships.putAll(mapOf("links" to Res.refs("link", listOf(link.id)),
            "play_links" to Res.refs("link", emptyList()), "videos" to Res.refs("music_video", emptyList()),
            "related_artists" to Res.refs("artist", listOf("4"))))
        app.open("artists/3")
        val related = { app.views().filter { it.id == R.id.lineup_item_carousel_item_name && it.isShown }.map { (it as TextView).text.toString() } }
        app.idleUntil(10) { related().isNotEmpty() }

        assertEquals(listOf("Fixture Five"), related())
        assertTrue(app.views().any { it.id == R.id.artist_detail_link_title && it.isShown })
        // Liking from the detail's header button is expected to mark every timetable item of
        // artist 3 as liked.
        app.shown(R.id.artist_detail_like_button).performClick()
        app.idle(0.3)
        assertTrue(app.store.state.lineup.find(3)!!.timetableItems.all { it.item.isLiked })
    }

    @Test
    fun firstOpenOnAColdCacheThrowsNothingOnAnyThread() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.lineup.find(3) != null }
        // Collects whatever is thrown on any thread while the block runs; the test passes only if
        // nothing was.
        val thrown = CommerceApp.uncaught {
            app.open("artists/3")
            app.idleUntil(10) { app.views().any { it.id == R.id.artist_detail_recycler_view && it.isShown } }
            app.idle(1.0)
        }

        assertEquals(emptyList<Throwable>(), thrown)
    }

    /** The Stand-ins play Sunday's Z-STAGE and (added here) Monday's R-STAGE: the detail from the Z-STAGE cell lists both. */
    @Test
    fun artistOnTwoStagesListsBothSlotsAndLikingEitherRedrawsItsMark() = CommerceApp.withServer { server ->
        server.add("timetable", mapOf("start_at" to JsonPrimitive(1798444800), "finish_at" to JsonPrimitive(1798447500)), mapOf(
            "artist" to Res.ref("artist", "1"), "festival_date" to Res.ref("festival_date", "2"), "stage" to Res.ref("stage", "2")))
        val app = CommerceApp(server)
        // Counts timetable items across every date and stage; reaching 5 means the added slot has
        // been loaded along with the existing ones.
        app.idleUntil(10) { app.store.state.timetable.dates.sumOf { d -> d.stages.sumOf { it.timetableItems.size } } == 5 }
        app.open("lineup")
        val cell = { app.rows(R.id.lineup_recycler_view).firstOrNull { it.findViewById<TextView>(R.id.lineup_item_name)?.text == "The Stand-ins" } }
        app.idleUntil(10) { cell() != null }
        cell()!!.findViewById<View>(R.id.lineup_item_container).performClick()
        // A slot row is one that has a stage button.
        val slots = { app.rows(R.id.artist_detail_recycler_view).filter { it.findViewById<View>(R.id.artist_detail_timetable_stage_button) != null } }
        app.idleUntil(10) { slots().size == 2 }

        // Each stage button shows the stage name plus the lineup_stage_suffix string, Sunday's
        // Z-STAGE first and then Monday's R-STAGE.
        assertEquals(listOf("Z-STAGE", "R-STAGE").map { it + app.activity.getString(R.string.lineup_stage_suffix) }, slots().map { it.findViewById<TextView>(R.id.artist_detail_timetable_stage_button).text.toString() })
        for (i in 0..1) {
            // slots() is queried again after each click, because liking redraws the rows.
            slots()[i].findViewById<View>(R.id.artist_detail_like_button).performClick()
            app.idle(0.5)
            val mark = slots()[i].findViewById<ImageButton>(R.id.artist_detail_like_button).drawable
            // The like mark must now be created from like_artist_active.
            assertEquals(R.drawable.like_artist_active, shadowOf(mark).createdFromResId)
        }
    }
}
