/*
 * Checks that the reservation tab lists the shuttle bus reservation and that its detail shows the
 * 09:00 and 10:00 orderables.
 */
package app.reservation

import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReservationTest {

    @Test
    fun reservationTabListsTheReservationsAndTheDetailItsOrderables() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.holdTicket()
        app.openReservation(null)
        assertTrue(app.texts().toString(), "Shuttle bus from the station" in app.texts())
        app.clickNear("Shuttle bus from the station", R.id.reservations_reservation_background)
        app.idle(3.0)
        // Both start times must be on screen.
        assertTrue(app.texts().toString(), "09:00" in app.texts() && "10:00" in app.texts())
    }
}
