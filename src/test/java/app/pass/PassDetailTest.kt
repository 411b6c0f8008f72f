/*
 * Checks the pass sheet's action button, reached from the reservation detail screen. The shared
 * helper sets the pass type on reservation category 1 and posts an order inside holdTicket. It
 * forces order and pass refreshes, opens the shuttle bus reservation and taps the 09:00 seat. Then
 * it presses the sheet's action button and confirms the AlertDialog. Each test then reads the
 * status the server stored: a reserved pass becomes used, while a cloak pass becomes canceled and
 * leaves the store.
 */
package app.pass

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solbevia.fespli.service.PassUpdater
import com.solbevia.fespli.service.ReservationOrderUpdater
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonPrimitive
import app.reservation.holdTicket
import app.reservation.openReservation
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class PassDetailTest {

    /** Holds a seat at 09:00 (ordered on the server, pass of [passType]); taps it on the shuttle bus detail and the sheet's button. */
    private fun tapPassButton(server: StandInServer, passType: String): CommerceApp {
        val app = CommerceApp(server)
        // Set before the order is posted; this pass type is the only thing the two tests change.
        server.get("reservation_category", "1").attributes["pass_type"] = JsonPrimitive(passType)
        app.holdTicket {
            app.call("POST", "/v1/my/reservation_orders", """{"orderable_id":"401","quantity":1,"ticket_id":"101"}""")
            ReservationOrderUpdater.refreshIfWaiting(true)
            PassUpdater.refreshIfWaiting(true)
        }
        // Both the pass and its order must be in the store before the seat's sheet can show the
        // pass with the order's number.
        app.idleUntil(10) { app.store.state.passes.isNotEmpty() && app.store.state.reservationOrders.isNotEmpty() }
        app.openReservation("Shuttle bus from the station")
        app.clickNear("09:00", R.id.reservation_detail_orderable_button)
        app.idle(1.0)
        // The sheet shows the pass's reservation number (its order's).
        assertEquals(server.all("reservation_order").single().attr("number"), (app.shown(R.id.block_pass_header_number) as TextView).text.toString())
        app.views().first { it.id == R.id.pass_action_button && it.isShown }.performClick()
        app.idle(1.0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle(3.0)
        return app
    }

    @Test
    fun aReservedSeatsPassIsUsedFromItsSheet() = CommerceApp.withServer { server ->
        tapPassButton(server, "reserved")
        assertEquals("used", server.all("pass").single().attr("status"))
    }

    @Test
    fun aCloakPassIsCancelledFromItsSheet() = CommerceApp.withServer { server ->
        val app = tapPassButton(server, "cloak")
        assertEquals("canceled", server.all("pass").single().attr("status"))
        assertTrue(app.store.state.passes.isEmpty()) // the store drops it: the seat shows no pass any more
    }
}
