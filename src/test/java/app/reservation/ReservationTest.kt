package app.reservation

import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solbevia.fespli.service.TicketUpdater
import stubs.Res

@RunWith(RobolectricTestRunner::class)
class ReservationTest {

    private fun openReservations(app: CommerceApp) {
        val nav = app.views().filterIsInstance<BottomNavigationView>().first()
        nav.selectedItemId = R.id.navigation_reservation
        app.idle(3.0)
    }

    @Test
    fun reservationTabListsTheReservationsAndTheDetailItsOrderables() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        server.get("ticket", "101").relationships["customer"] = Res.ref("user", app.user.id)
        app.signIn()
        TicketUpdater.refreshIfWaiting(true)
        app.idleUntil(10) { app.store.state.tickets.isNotEmpty() }
        openReservations(app)
        assertTrue(app.texts().toString(), "Shuttle bus from the station" in app.texts())
        app.clickNear("Shuttle bus from the station", R.id.reservations_reservation_background)
        app.idle(3.0)
        assertTrue(app.texts().toString(), "09:00" in app.texts() && "10:00" in app.texts())
    }
}
