/*
 * Checks the space reservation. The first test opens the "Camping plots" task and picks a plot for
 * each of the three priority rows with `choose`. It confirms the batch dialog and checks that
 * three applied orders were sent in one batch request. The second test adds a won space pass
 * before the passes are fetched and checks that its name, block and space show on the reservation
 * tab.
 */
package app.reservation

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.solbevia.fespli.service.PassUpdater
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.Res

/** Spaces: the space reservation ("Camping plots", a pass_type "space" category) and its lottery batch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ReservationSpaceTest {

    /** Picks plot [title] for the batch row [row] (1st, 2nd, 3rd choice) through the choices page. */
    private fun CommerceApp.choose(row: Int, title: String) {
        // `row` is a 0-based index into the batch rows now shown, so 0 is the first choice; the
        // index throws if fewer rows are shown.
        views().filter { it.id == R.id.reservation_space_order_batch_item_bg && it.isShown }[row].performClick()
        idle(1.0)
        // Taps the choice item nearest the plot's title on the choices page.
        clickNear(title, R.id.choice_item_background)
        idle(1.0)
    }

    @Test
    fun spacesPickedForEachPriorityAreAppliedForAsOneBatch() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.holdTicket()
        app.openReservation(null)
        app.clickNear("Camping plots", R.id.reservations_task_button)
        // The space screen may take longer to load, so this waits up to 20 for all three priority
        // rows.
        app.idleUntil(20) { app.views().count { it.id == R.id.reservation_space_order_batch_item_bg && it.isShown } == 3 }
        val apply = app.shown(R.id.reservation_space_order_batch_button) as android.widget.TextView
        assertEquals("Apply", apply.text.toString())
        // Fills rows 0 and 1 only, leaving the third priority empty.
        listOf("Plot B1", "Plot B2").forEachIndexed { row, title -> app.choose(row, title) }
        // With the third row empty, Apply stays disabled.
        assertTrue(!apply.isEnabled) // every priority needs a plot
        app.choose(2, "Plot B3")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Plot B1", "Plot B2", "Plot B3")))

        // Apply opens a confirmation dialog; the order is sent only after its positive button is
        // pressed.
        apply.performClick()
        app.idle(0.5)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idleUntil(10) { server.all("reservation_order").size == 3 }
        app.idle(2.0)

        // All three orders go in one batch request under orderable 404, the first choice.
        assertTrue(server.requests.toString(), "POST /v1/reservation_orderables/404/reservation_orders/batch" in server.requests)
        // Maps each order's orderable id to its priority; rows 0, 1 and 2 should give orderables
        // 404, 405 and 406 with priorities "1", "2" and "3".
        val orders = server.all("reservation_order").associate { o -> o.refs().first { it.first == "reservation_orderable" }.second to o.attr("priority") }
        assertEquals(mapOf("404" to "1", "405" to "2", "406" to "3"), orders)
        assertTrue(server.all("reservation_order").all { it.attr("status") == "applied" })
        // The space screen closes and the list's task turns into the wait for the draw.
        assertTrue(app.views().none { it.id == R.id.reservation_space_content && it.isShown })
        // The wait title is read from the app's own resources, so the check does not depend on its
        // wording.
        assertTrue(app.texts().toString(), app.activity.getString(R.string.reservation_wait_title) in app.texts())
    }

    @Test
    fun aWonSpaceIsShownAsItsPassWithBlockAndSpace() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // The pass is added inside `holdTicket`'s set-up, once the user id is known and before the
        // ticket fetch; it belongs to this user and to ticket 101, with no record.
        app.holdTicket {
            server.add("pass", mapOf("title" to JsonPrimitive("Camping plots"), "pass_type" to JsonPrimitive("space"), "status" to JsonPrimitive("available"),
                "name" to JsonPrimitive("Forest"), "block" to JsonPrimitive("C"), "space" to JsonPrimitive("12")),
                mapOf("record" to buildJsonObject { put("data", JsonNull) }, "category" to Res.ref("reservation_category", "2"), "customer" to Res.ref("user", app.user.id), "ticket" to Res.ref("ticket", "101")))
            // Forces a pass fetch, and the next step waits until the store holds the pass.
            PassUpdater.refreshIfWaiting(true)
        }
        app.idleUntil(10) { app.store.state.passes.isNotEmpty() }
        app.openReservation(null)
        // The block "C" shows as "Block C", while the name and space show as stored.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Forest", "Block C", "12")))
    }
}
