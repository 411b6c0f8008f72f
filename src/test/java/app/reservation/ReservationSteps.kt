package app.reservation

import com.solbevia.fespli.service.TicketUpdater
import fm.radiocrazy.R
import merch.CommerceApp
import stubs.Res

/** Signs the app in holding ticket 101, runs [setUp] (server state to start from), and waits for its tickets. */
fun CommerceApp.holdTicket(setUp: () -> Unit = {}) {
    server.get("ticket", "101").relationships["customer"] = Res.ref("user", user.id)
    signIn()
    setUp()
    TicketUpdater.refreshIfWaiting(true)
    idleUntil(10) { store.state.tickets.isNotEmpty() }
}

/** Opens the reservation tab, then the reservation titled [title] (null: the tab only). */
fun CommerceApp.openReservation(title: String?) {
    tab(R.id.navigation_reservation)
    idle(3.0)
    if (title == null) return
    clickNear(title, R.id.reservations_reservation_background)
    idle(3.0)
}
