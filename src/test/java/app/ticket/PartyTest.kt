/*
 * Robolectric UI tests drive the party screens against a StandInServer and check which tickets the
 * server's party 201 lists at the end. Each test either opens ticket 101's detail already in party
 * 201, using TicketTest's companion helpers, or opens a shared invitation link. It then works the
 * footer buttons, dialogs or ticket picker, and partyTickets reads the membership back. The
 * helpers find views by id and isShown and click a row's clickable ancestor. They idle the app
 * after each step so that queued work and server calls settle before the next lookup.
 */
package app.ticket

import android.content.Intent
import app.ticket.TicketTest.Companion.openTicketDetail
import app.ticket.TicketTest.Companion.own
import app.ticket.TicketTest.Companion.rowOf
import app.ticket.TicketTest.Companion.sharedLink
import com.solbevia.fespli.party.PartyInvitationMethod
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.Res
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // tall enough for every party and invitation row below the toolbar
class PartyTest {

    /**
     * Pulls every quoted "id" value from party 201's serialized tickets relationship, in order, so
     * a membership of 101 then 102 compares as listOf("101", "102"). An empty relationship gives
     * an empty list.
     */
    private fun partyTickets(server: StandInServer) =
        Regex("\"id\":\"(\\d+)\"").findAll(server.get("party", "201").relationships["tickets"].toString()).map { it.groupValues[1] }.toList()

    /**
     * Ticket 101 is in party 201, and ownAlso, when given, is a second ticket owned by the user.
     * Clicking the "Camp A" row on the ticket detail moves to that party's detail page.
     */
    private fun openParty(server: StandInServer, ownAlso: String? = null): CommerceApp {
        val app = openTicketDetail(server, inParty = true, also = ownAlso)
        rowOf(app.viewWithText("Camp A")).performClick()
        app.idle(3.0)
        return app
    }

    private fun tapTicketIn(app: CommerceApp, listId: Int, name: String) {
        // The list is matched by id and visibility, so a hidden list with the same id left in the
        // hierarchy is not picked.
        val list = app.views().first { it.id == listId && it.isShown }
        // The name must equal a TextView's full text. The click goes to the nearest ancestor with
        // a click listener, and first throws when no such text exists.
        rowOf(CommerceApp.all(list).filterIsInstance<android.widget.TextView>().first { it.text.toString() == name }).performClick()
    }

    private fun clickOk(app: CommerceApp) {
        // last picks the most recently attached shown positive button, so a dialog stacked over an
        // earlier one is the one confirmed.
        app.views().last { it.id == android.R.id.button1 && it.isShown }.performClick()
        app.idle(3.0)
    }

    @Test
    fun leavingThePartyTakesMyTicketOutOfIt() = CommerceApp.withServer { server ->
        val app = openParty(server)
        app.views().first { it.id == R.id.party_detail_footer_leave_button && it.isShown }.performClick()
        app.idle(1.0)
        clickOk(app)
        // Ticket 101 was the party's only member, so leaving leaves the relationship empty.
        assertEquals(emptyList<String>(), partyTickets(server))
    }

    @Test
    fun invitingByEmailSharesTheInvitationTheServerMade() = CommerceApp.withServer { server ->
        val app = openParty(server)
        app.views().first { it.id == R.id.party_detail_footer_add_button && it.isShown }.performClick()
        app.idle(2.0)
        // Registers an app for a mailto SENDTO intent, so that the package manager finds a handler
        // when the email option builds its intent.
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
        app.views().first { it.id == R.id.party_invitation_item_background && it.tag == PartyInvitationMethod.EMAIL && it.isShown }.performClick()
        app.idle(3.0)
        // single also asserts that the tap made exactly one invitation on the server.
        val invitation = server.all("party_invitation").single()
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // On failure, the message shows the screen's texts, so the cause of an unstarted activity
        // can be read off the screen.
        assertTrue(app.texts().toString(), sent != null)
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        // The shared text must carry the code of the invitation the server created, not a code
        // made on the device.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(invitation.attr("code")!!))
    }

    @Test
    fun addingAnotherOfMyTicketsJoinsItToTheParty() = CommerceApp.withServer { server ->
        val app = openParty(server, ownAlso = "102")
        app.views().first { it.id == R.id.party_detail_footer_add_button && it.isShown }.performClick()
        app.idle(2.0)
        tapTicketIn(app, R.id.party_invitation_recycler_view, "Ticket B")
        app.idle(1.0)
        assertTrue(app.texts().toString(), "Add ticket 102 to this party?" in app.texts())
        clickOk(app)
        // The ticket already in the party stays first, and the added ticket is appended after it.
        assertEquals(listOf("101", "102"), partyTickets(server))
    }

    @Test
    fun aSharedInvitationLinkOpensThePickerAndJoinsTheTicketIPick() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        own(app, server)
        // The tickets are loaded into the store before the link arrives, so the picker has the
        // user's ticket 101 to offer.
        com.solbevia.fespli.service.TicketUpdater.refreshIfWaiting(true)
        app.idleUntil(10) { app.store.state.tickets.isNotEmpty() }
        server.get("party", "201").relationships["tickets"] = Res.refs("ticket", listOf("103")) // the inviter's ticket is in the party
        // Ticket 103 now belongs to a separate giver user, and the returned URL is the one the
        // server made for that user's invitation.
        val link = sharedLink(server, "103", "/v1/parties/201/invitations")
        app.controller.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))) // as Android hands the shared text's link to the app
        app.idleUntil(10) { "Ticket A" in app.texts() }
        val picker = CommerceApp.all(app.views().first { it.id == R.id.ticket_picker_recycler_view && it.isShown })
            .filterIsInstance<android.widget.TextView>().map { it.text.toString() }
        assertTrue(picker.toString(), "Join Camp A?" in picker && "Ticket A" in picker && "Join with these tickets" in picker)
        // Opening the link already marks the invitation accepted on the server, before Join is
        // tapped.
        assertEquals("true", server.all("party_invitation").single().attr("accepted"))
        // The picker opens with my eligible tickets picked (MainActivity.getSelectedTickets); a tap toggles one.
        val join = { app.views().first { it.id == R.id.ticket_picker_footer_button && it.isShown } }
        assertTrue(join().isEnabled)
        tapTicketIn(app, R.id.ticket_picker_recycler_view, "Ticket A")
        app.idle(1.0)
        // Ticket A was the only pick, so deselecting it leaves nothing picked and Join is
        // disabled. The second tap picks it again.
        assertFalse(join().isEnabled)
        tapTicketIn(app, R.id.ticket_picker_recycler_view, "Ticket A")
        app.idle(1.0)
        join().performClick()
        app.idle(3.0)
        // The inviter's 103 stays first, and the picked 101 is appended.
        assertEquals(listOf("103", "101"), partyTickets(server))
    }
}
