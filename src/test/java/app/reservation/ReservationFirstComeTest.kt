/*
 * Drives a first-come reservation: sign in with ticket 101, open the shuttle bus reservation, pick
 * the 09:00 orderable and place the order. It then checks the one order on the server and the
 * completion text.
 */
package app.reservation

import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ReservationFirstComeTest {

    @Test
    fun applyingForASeatSendsTheOrderAndShowsItsCompletion() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.holdTicket()
        app.openReservation("Shuttle bus from the station")
        app.clickNear("09:00", R.id.reservation_detail_orderable_button)
        app.idle(1.0)
        app.views().first { it.id == R.id.reservation_order_button && it.isShown }.performClick()
        app.idle(3.0)
        val order = server.all("reservation_order").single()
        // The `user` reference is dropped, so the check covers only orderable 401 and ticket 101.
        assertEquals(setOf("reservation_orderable" to "401", "ticket" to "101"), order.refs().filter { it.first != "user" }.toSet())
        assertTrue(app.texts().toString(), "Your seat is reserved." in app.texts())
    }
}
