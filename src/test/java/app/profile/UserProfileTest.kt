/*
 * Checks the My profile tab for a signed-in user whose server attributes are set before sign-in:
 * display name, status text and liked timetable ids. One test reads the screen's texts. The other
 * edits the name in the edit sheet and saves. It then expects the server user's display_name and
 * the screen to show the new name, with the old one gone.
 */
package app.profile

import android.widget.EditText
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.str

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class UserProfileTest {

    /** A signed-in fan named "Fan" who likes timetable 1 (The Stand-ins), on the My profile screen. */
    private fun openProfile(app: CommerceApp) {
        app.user.attributes["display_name"] = JsonPrimitive("Fan")
        app.user.attributes["status_text"] = JsonPrimitive("Front row")
        // Only timetable 1 is liked, so only its artist should show among the liked artists.
        app.user.attributes["timetable_ids"] = JsonArray(listOf(JsonPrimitive(1)))
        app.openMyProfile()
    }

    @Test
    fun myProfileTabShowsTheNameTheStatusEditProfileAndTheLikedArtists() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        openProfile(app)
        assertTrue(app.texts().toString(), listOf("Fan", "Front row", "Edit profile", "The Stand-ins").all { it in app.texts() })
        assertTrue(app.texts().toString(), "Placeholder Band" !in app.texts())
    }

    @Test
    fun editingTheProfileSavesTheNameToTheServerAndTheScreen() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        openProfile(app)
        app.shown(R.id.user_detail_edit_button_button).performClick()
        app.idle(1.0)
        (app.views().first { it.id == R.id.user_edit_text_edit_text && it.isShown && (it as EditText).text.toString() == "Fan" } as EditText)
            .setText("Fan 2")
        app.shown(R.id.user_edit_right_button).performClick()
        app.idle(3.0)

        assertEquals(app.texts().toString(), "Fan 2", app.user.attributes["display_name"].str())
        assertTrue(app.texts().toString(), "Fan 2" in app.texts() && "Fan" !in app.texts())
    }
}
