/*
 * Robolectric UI tests cover ticket registration, my page, ticket detail, transfers and
 * reservation dates, each against a StandInServer that CommerceApp.withServer sets up for the
 * test. The companion object holds setup that other test classes import. own assigns tickets to
 * the signed-in user on the server and signs in, showDetail loads the tickets and taps into the
 * detail, and openTicketDetail runs the two in that order. sharedLink makes the server issue a
 * share link as a different user. Tests assert on visible texts or read the server's records back,
 * so a step that never reaches the server shows as an unchanged relationship.
 */
package app.ticket

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ticket.adapter.TicketDetailFragment
import app.verification.UserVerificationTest.Companion.openCodeLink
import app.verification.UserVerificationTest.Companion.request
import com.solbevia.fespli.service.TicketUpdater
import com.solbevia.fespli.ticket_transfer.TicketTransferMethod
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.Res
import stubs.StandInServer
import stubs.str

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // tall enough for every ticket detail row below the toolbar
class TicketTest {

    @Test
    fun registrationByPhoneAndSmsCodeRegistersTheFoundTickets() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.signIn()
        open(app, "ticket_registration")
        assertTrue(app.texts().toString(), app.texts().any { "phone number" in it && "SMS" in it }) // the page says what it asks for
        // The phone number entered here is the key the server stores the SMS code under, read back
        // below.
        app.views().first { it.id == R.id.ticket_registration_phone_number_input && it.isShown }.let { (it as EditText).setText("09000000001") }
        // firstOrNull, so the reference number is filled only when the layout shows that field,
        // and the test still proceeds without it.
        app.views().firstOrNull { it.id == R.id.ticket_registration_reference_number_input && it.isShown }?.let { (it as EditText).setText("R1001") }
        app.views().first { it.id == R.id.ticket_registration_submit_button && it.isShown }.performClick()
        app.idle(3.0)
        (app.views().first { it.id == R.id.ticket_registration_auth_code_input && it.isShown } as EditText).setText(server.sentCodes["09000000001"])
        app.views().first { it.id == R.id.ticket_registration_auth_submit_button && it.isShown }.performClick()
        app.idle(3.0)
        app.views().first { it.id == R.id.ticket_registration_tickets_footer_button && it.isShown }.performClick()
        app.idle(3.0)
        // The id is matched with its quotes, so an id that only contains the user's id as a
        // substring does not pass.
        assertTrue(server.get("ticket", "101").relationships["customer"].toString().contains("\"${app.user.id}\""))
    }

    @Test
    fun myPageListsTheTicketsOfTheSignedInAccountAndNoneAfterSignOut() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // The account has an empty token list, so the device gets in only through the code flow
        // below.
        val account = server.add("user", mapOf("email" to JsonPrimitive("fan@example.com"), "tokens" to JsonArray(emptyList())))
        // Both tickets belong to the account before sign-in, so they can appear only after the
        // device switches to it.
        listOf("101", "102").forEach { server.get("ticket", it).relationships["customer"] = Res.ref("user", account.id) }
        request(app, R.id.user_account_account_action_signin, "fan@example.com")
        openCodeLink(app, server.sentCodes.getValue("fan@example.com"))
        open(app, "my_page")
        app.idleUntil(10) { "Ticket A" in app.texts() }
        assertTrue(app.texts().toString(), "Ticket A" in app.texts() && "Ticket B" in app.texts())

        shadowOf(app.activity).clickMenuItem(R.id.menu_signout)
        app.idle(1.0)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idleUntil(10) { "You have no tickets yet." in app.texts() }
        assertTrue(app.texts().toString(), "You have no tickets yet." in app.texts() && "Ticket A" !in app.texts())
    }

    @Test
    fun myPageTicketOpensItsDetailWithItsParty() = CommerceApp.withServer { server ->
        val app = openTicketDetail(server, inParty = true)
        assertTrue(app.texts().toString(), "No. 101" in app.texts() && "Camp A" in app.texts())
    }

    @Test
    fun pullingTheDetailDownShowsTheCompanionsTheServerNowLists() = CommerceApp.withServer { server ->
        val app = openTicketDetail(server)
        // allFragments searches nested fragments too, and single fails unless exactly one detail
        // fragment exists.
        val detail = app.activity.supportFragmentManager.allFragments().filterIsInstance<TicketDetailFragment>().single()
        // The name is changed only on the server, so seeing "Ticket A2" proves onRefresh fetched
        // the ticket again.
        server.get("ticket", "101").attributes["name"] = JsonPrimitive("Ticket A2")
        detail.onRefresh()
        app.idle(3.0)
        assertTrue(app.texts().toString(), "Ticket A2" in app.texts())
        server.get("ticket", "101").relationships["companions"] = Res.refs("ticket", listOf("102"))
        detail.onRefresh()
        app.idle(3.0)
        // Scrolls to the last item so the companions row is bound and its text shows up in
        // texts().
        app.views().filterIsInstance<RecyclerView>().first { it.id == R.id.ticket_detail_recycler_view }.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        app.idle(0.5)
        assertTrue(app.texts().toString(), app.texts().any { "not registered their tickets yet: Ticket B" in it })
    }

    @Test
    fun transferByLineSharesTheTransferTheServerMade() = CommerceApp.withServer { server ->
        val app = openTicketDetail(server)
        // The button is gone for this festival (its config sets canEdit = false); its click still opens the sheet.
        app.views().first { it.id == R.id.ticket_detail_action_buttons_transfer_button }.performClick()
        app.idle(1.0)
        (app.views().firstOrNull { it.id == R.id.party_invitation_item_background && it.tag == TicketTransferMethod.LINE && it.isShown } ?: error(app.texts())).performClick()
        app.idle(3.0)
        val transfer = server.all("ticket_transfer").single()
        // The started activity carries the share intent in EXTRA_INTENT, the way a chooser does,
        // so the text is read from the inner intent.
        val shared = shadowOf(app.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(transfer.attr("code")!!))
    }

    @Test
    fun transferBySmsWithoutAnSmsAppSaysSo() = CommerceApp.withServer { server ->
        val app = openTicketDetail(server)
        // The button is gone for this festival (its config sets canEdit = false); its click still opens the sheet.
        app.views().first { it.id == R.id.ticket_detail_action_buttons_transfer_button }.performClick()
        app.idle(1.0)
        app.views().first { it.id == R.id.party_invitation_item_background && it.tag == TicketTransferMethod.SMS && it.isShown }.performClick()
        app.idle(3.0)
        // Unlike the email test, no handler is registered for SMS, so the app reports that no SMS
        // app is installed.
        assertTrue(app.texts().toString(), "No SMS app is installed." in app.texts())
    }

    @Test
    fun aSharedTransferLinkMovesTheTicketToMe() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.signIn()
        val link = sharedLink(server, "102", "/v1/tickets/102/transfers")
        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))) // as Android hands the shared text's link to the app
        app.idle(3.0)
        assertTrue(app.texts().toString(), "Take over this ticket?" in app.texts())
        app.views().first { it.id == android.R.id.button1 && it.isShown }.performClick()
        app.idle(3.0)
        // Takes the text between the first "id":" and the next quote of the serialized customer
        // ref, which is the owning user's id.
        assertEquals(app.user.id, server.get("ticket", "102").relationships["customer"].toString().substringAfter("\"id\":\"").substringBefore("\""))
    }

    @Test
    fun aDateOfTheTicketOpensItsReservationOrders() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        own(app, server)
        // Creates a reservation order for ticket 101 through the app's own API call, before the
        // detail is opened.
        app.call("POST", "v1/my/reservation_orders", """{"orderable_id": 401, "quantity": 1, "ticket_id": 101}""")
        showDetail(app)
        rowOf(app.views().first { it.id == R.id.ticket_detail_date_item_text && it.isShown }).performClick()
        app.idle(3.0)
        assertTrue(app.texts().toString(), "Shuttle bus from the station" in app.texts() && "09:00" in app.texts())
    }

    companion object {
        fun open(app: CommerceApp, path: String) {
            app.open(path)
            // Gives the opened page 3.0 of idle time to load before a caller looks for its views.
            app.idle(3.0)
        }

        /** The link another user's share carries: [ticket] becomes theirs, and they ask the stand-in to [share] it. */
        fun sharedLink(server: StandInServer, ticket: String, share: String): String {
            // The giver's token is "giver", which matches the Bearer header below, so the server
            // treats the POST as coming from this user.
            val giver = server.add("user", mapOf("tokens" to kotlinx.serialization.json.JsonArray(listOf(JsonPrimitive("giver")))))
            server.get("ticket", ticket).relationships["customer"] = Res.ref("user", giver.id)
            // The response status is discarded. Only the body is parsed, and a failed share
            // surfaces as a missing field below.
            val (_, body) = server.handle("POST", share, null, mapOf("authorization" to "Bearer giver", "content-type" to "application/json"), "{}".toByteArray())
            // Reads data.attributes.url. Each !! throws when a level of the JSON is absent.
            return server.json.parseToJsonElement(String(body)).jsonObject["data"]!!.jsonObject["attributes"]!!.jsonObject["url"].str()!!
        }

        /**
         * Walks up from the view itself through its View parents to the first one with a click
         * listener. It stops at a non-View parent and throws when none is clickable.
         */
        fun rowOf(view: View): View = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }

        /** Gives the signed-in user ticket 101 (in party 201 when [inParty]) and loads the user's tickets. */
        fun own(app: CommerceApp, server: StandInServer, inParty: Boolean = false, also: String? = null) {
            // listOfNotNull drops a null also, so by default only ticket 101 is reassigned.
            listOfNotNull("101", also).forEach { server.get("ticket", it).relationships["customer"] = Res.ref("user", app.user.id) }
            // Both sides of the link are set, the party's tickets and the ticket's parties, so
            // either lookup sees the membership.
            if (inParty) {
                server.get("party", "201").relationships["tickets"] = Res.refs("ticket", listOf("101"))
                server.get("ticket", "101").relationships["parties"] = Res.refs("party", listOf("201"))
            }
            // Signing in comes after the server records change, so the tickets fetched for the
            // user already include them.
            app.signIn()
        }

        /** Opens my page and taps ticket 101 there. */
        fun showDetail(app: CommerceApp) {
            // Forces a ticket refresh and waits up to 10 for the store to hold tickets, so my page
            // has a row to tap. It then taps the first shown ticket name row.
            TicketUpdater.refreshIfWaiting(true)
            app.idleUntil(10) { app.store.state.tickets.isNotEmpty() }
            open(app, "my_page")
            rowOf(app.views().first { it.id == R.id.my_page_ticket_name && it.isShown }).performClick()
            app.idle(3.0)
        }

        fun openTicketDetail(server: StandInServer, inParty: Boolean = false, also: String? = null): CommerceApp =
            CommerceApp(server).also { own(it, server, inParty, also); showDetail(it) }

        /**
         * Depth-first, with each fragment listed before the fragments of its child manager.
         */
        fun androidx.fragment.app.FragmentManager.allFragments(): List<androidx.fragment.app.Fragment> =
            fragments.flatMap { listOf(it) + it.childFragmentManager.allFragments() }
    }
}
