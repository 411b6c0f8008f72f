/*
 * Checks that an existing shuttle bus order is cancelled from the reservation detail.
 * `openShuttleBus` signs in with ticket 101 and runs a set-up step before the tickets are fetched.
 * That step places the order through the API and removes the passes. Tapping the ordered orderable
 * then opens a dialog, and confirming it sets the order's status to "canceled".
 */
package app.reservation

import android.content.DialogInterface
import com.solbevia.fespli.service.ReservationOrderUpdater
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ReservationOrderTest {

    /** A signed-in app holding ticket 101, on the detail of the shuttle bus reservation (first come, free). */
    private fun openShuttleBus(server: StandInServer, setUp: (CommerceApp) -> Unit = {}): CommerceApp {
        val app = CommerceApp(server)
        // `setUp` runs inside `holdTicket`, after sign-in and before the ticket fetch, so the
        // server data it changes is in place before the detail opens.
        app.holdTicket { setUp(app) }
        app.openReservation("Shuttle bus from the station")
        return app
    }

    /**
     * Presses the positive button of the most recent dialog; it fails if that dialog is not an
     * AppCompat `AlertDialog`.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun aCompletedOrderIsCancelledFromItsDialog() = CommerceApp.withServer { server ->
        val app = openShuttleBus(server) { app ->
            app.call("POST", "/v1/my/reservation_orders", """{"orderable_id":"401","quantity":1,"ticket_id":"101"}""")
            // Clearing every pass must come after the order is created, since the detail offers
            // cancelling only when no pass exists.
            server.all("pass").clear() // no pass yet: the detail offers to cancel the order
            // Forces an order fetch now, and the next line waits until the store holds the order.
            ReservationOrderUpdater.refreshIfWaiting(true)
            app.idleUntil(10) { app.store.state.reservationOrders.isNotEmpty() }
        }
        app.clickNear("09:00", R.id.reservation_detail_orderable_button)
        app.idle(1.0)
        confirm()
        app.idle(3.0)
        // The server keeps the order and only changes its status.
        assertEquals("canceled", server.all("reservation_order").single().attr("status"))
    }
}
