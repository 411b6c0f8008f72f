/*
 * Tests the user list opened by the "users" deep link against 25 seeded users. The list first
 * shows a page of 20, loads the other 5 when scrolled to the end, and opens a user's detail from a
 * row.
 */
package app.userlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import app.userdetail.UserDetailFragment
import com.solbevia.fespli.model.DeepLink
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserListTest {

    @Test
    fun theUsersLinkListsAPageLoadsTheNextOnScrollAndOpensAUser() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        (1..25).forEach {
            // Each user has a display name and a status, numbered by its index, so rows and the
            // detail can be found by text.
            server.add("user", mapOf("display_name" to JsonPrimitive("Fan $it"), "status_text" to JsonPrimitive("Status $it"),
                "tokens" to JsonArray(emptyList()), "timetable_ids" to JsonArray(listOf(JsonPrimitive(2)))))
        }
        app.store.dispatch(Action.OpenUrl(DeepLink.create("users", RuntimeEnvironment.getApplication())!!))
        app.idle(3.0)
        val list = app.views().first { it.id == R.id.user_list_recycler_view && it.isShown } as RecyclerView
        // 20 of the 25 users, which shows the first request returned only one page.
        assertEquals(app.texts().toString(), 20, list.adapter!!.itemCount)

        list.scrollToPosition(19)
        // After jumping to position 19, the large scroll pushes past the end, which triggers
        // loading the next page.
        list.scrollBy(0, 10_000)
        app.idle(3.0)
        assertEquals(25, list.adapter!!.itemCount)

        list.scrollToPosition(0)
        app.idle(0.5)
        // Walks up from the "Fan 1" text to its clickable row, the same walk as rowOf in
        // TicketTest.
        generateSequence(app.viewWithText("Fan 1")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        app.idle(3.0)
        // The detail fragment sits one level down, in a top-level fragment's child manager.
        assertTrue(app.activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .any { it is UserDetailFragment && it.isVisible })
        assertTrue(app.texts().toString(), "Status 1" in app.texts() && "Placeholder Band" in app.texts())
    }
}
