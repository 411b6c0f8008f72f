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
}
