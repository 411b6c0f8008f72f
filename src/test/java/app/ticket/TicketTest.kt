package app.ticket

import android.widget.EditText
import app.action.Action
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.service.TicketUpdater
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.Res

@RunWith(RobolectricTestRunner::class)
class TicketTest {

    private fun open(app: CommerceApp, path: String) {
        app.store.dispatch(Action.OpenUrl(DeepLink.create(path, RuntimeEnvironment.getApplication())!!))
        app.idle(3.0)
    }

    @Test
    fun registrationByPhoneAndSmsCodeRegistersTheFoundTickets() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.signIn()
        open(app, "ticket_registration")
        app.views().first { it.id == R.id.ticket_registration_phone_number_input && it.isShown }.let { (it as EditText).setText("09000000001") }
        app.views().firstOrNull { it.id == R.id.ticket_registration_reference_number_input && it.isShown }?.let { (it as EditText).setText("R1001") }
        app.views().first { it.id == R.id.ticket_registration_submit_button && it.isShown }.performClick()
        app.idle(3.0)
        (app.views().first { it.id == R.id.ticket_registration_auth_code_input && it.isShown } as EditText).setText(server.sentCodes["09000000001"])
        app.views().first { it.id == R.id.ticket_registration_auth_submit_button && it.isShown }.performClick()
        app.idle(3.0)
        app.views().first { it.id == R.id.ticket_registration_tickets_footer_button && it.isShown }.performClick()
        app.idle(3.0)
        assertTrue(server.get("ticket", "101").relationships["customer"].toString().contains("\"${app.user.id}\""))
    }

    @Test
    fun myPageTicketOpensItsDetailWithItsParty() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        server.get("ticket", "101").relationships["customer"] = Res.ref("user", app.user.id)
        server.get("party", "201").relationships["tickets"] = Res.refs("ticket", listOf("101"))
        server.get("ticket", "101").relationships["parties"] = Res.refs("party", listOf("201"))
        app.signIn()
        TicketUpdater.refreshIfWaiting(true)
        app.idleUntil(10) { app.store.state.tickets.isNotEmpty() }
        open(app, "my_page")
        app.views().first { it.id == R.id.my_page_ticket_name && it.isShown }.let { v -> generateSequence(v) { it.parent as? android.view.View }.first { it.hasOnClickListeners() } }.performClick()
        app.idle(3.0)
        assertTrue(app.texts().toString(), "No. 101" in app.texts() && "Camp A" in app.texts())
    }
}
