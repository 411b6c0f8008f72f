package app.artistdetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solbevia.fespli.FespliApplication
import fm.radiocrazy.MainActivity
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.action.Action
import com.solbevia.fespli.model.DeepLink
import merch.CommerceApp
import org.junit.Assert.assertTrue
import stubs.Res
import stubs.StandInServer
import java.time.Duration

/** A tall screen, so every row of the detail is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ArtistDetailFragmentTest {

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

    private fun children(list: View?): List<View> = (list as RecyclerView?)?.let { (0 until it.childCount).map(it::getChildAt) }.orEmpty()

    @Test
    fun tappedArtistOpensItsDetailWithTheDescriptionFromTheServer() {
        // The detail's attributes require "tags" (ArtistDetailAttributes); the stand-in's artists carry none.
        server.get("artist", "3").attributes.putAll(mapOf(
            "description" to JsonPrimitive("Strings and brass from the server."), "tags" to JsonArray(emptyList())))
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idleUntil { (app as FespliApplication).store.state.lineup.find(3) != null }
        activity.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.navigation_lineup
        val lineup = { children(activity.window.decorView.find(R.id.lineup_recycler_view)) }
        idleUntil { lineup().any { (it.find(R.id.lineup_item_name) as TextView?)?.text == "Mock Orchestra" } }

        lineup().first { (it.find(R.id.lineup_item_name) as TextView?)?.text == "Mock Orchestra" }
            .findViewById<View>(R.id.lineup_item_container).performClick()
        val description = {
            children(activity.window.decorView.find(R.id.artist_detail_recycler_view))
                .firstNotNullOfOrNull { it.find(R.id.artist_detail_description_text) as TextView? }?.text?.toString()
        }
        idleUntil { description() != null }

        assertEquals("Strings and brass from the server.", description())
    }

    @Test
    fun deepLinkOpensTheDetailWithItsLinksRelatedArtistsAndALikeButton() {
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.lineup.find(3) != null }
        // Set after the timetable has loaded: the stand-in would include the link in the timetable list too.
        val link = server.add("link", mapOf("type" to JsonPrimitive("web"), "url" to JsonPrimitive("https://example.com/mock")))
        server.get("artist", "3").relationships.putAll(mapOf("links" to Res.refs("link", listOf(link.id)),
            "play_links" to Res.refs("link", emptyList()), "videos" to Res.refs("music_video", emptyList()),
            "related_artists" to Res.refs("artist", listOf("4"))))
        app.store.dispatch(Action.OpenUrl(DeepLink("radiocrazy://artists/3", DeepLink.Opener.SYSTEM)))
        val related = { app.views().filter { it.id == R.id.lineup_item_carousel_item_name && it.isShown }.map { (it as TextView).text.toString() } }
        app.idleUntil(10) { related().isNotEmpty() }

        assertEquals(listOf("Fixture Five"), related())
        assertTrue(app.views().any { it.id == R.id.artist_detail_link_title && it.isShown })
        app.views().first { it.id == R.id.artist_detail_like_button && it.isShown }.performClick()
        app.idle(0.3)
        assertTrue(app.store.state.lineup.find(3)!!.timetableItems.all { it.item.isLiked })
    }
}
