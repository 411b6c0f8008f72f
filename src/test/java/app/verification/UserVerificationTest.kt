/*
 * Tests registration and a refused code through the account page's verification screens. The
 * companion helpers are also used by TicketTest. request taps a guest-prompt button, submits an
 * address and asserts that the confirm screen opened. openCodeLink dispatches an OpenUrl action
 * built from the server's single verification and a given code, standing in for the emailed link.
 */
package app.verification

import androidx.appcompat.app.AlertDialog
import app.account.UserAccountFragment
import app.action.Action
import app.ticket.TicketTest.Companion.rowOf
import com.solbevia.fespli.model.DeepLink
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.str

/** Registration and a refused code, through the account page's verification screens. */
@RunWith(RobolectricTestRunner::class)
class UserVerificationTest {

    @Test
    fun aNewDeviceRegistersByCodeFromTheMerchListsAccountItem() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // Home → Merch: the new device's session shows Account and Cart.
        rowOf(app.viewWithText("Merch")).performClick()
        app.idle(1.0)
        // A new device's session shows both the cart and account items in the toolbar menu.
        assertTrue(listOf(R.id.menu_cart, R.id.menu_user_account).all { app.activity.toolbar.menu.findItem(it).isVisible })
        shadowOf(app.activity).clickMenuItem(R.id.menu_user_account)
        app.idle(1.0)
        // The account page opened by the menu is passed in, so request works on it instead of
        // opening a second overlay.
        val page = request(app, R.id.user_account_account_action_registration, "new@example.com",
            app.activity.supportFragmentManager.findFragmentByTag("overlay") as UserAccountFragment)
        openCodeLink(app, server.sentCodes.getValue("new@example.com"))
        // Registration is done only once the store's user has an email, so the test waits for
        // that.
        app.idleUntil(10) { app.store.state.user.email != null }
        assertEquals("new@example.com", app.user.attributes["email"].str())
        // The verification pages close onto the account page, with no error dialog.
        assertTrue(app.texts().toString(), "new@example.com" in app.texts() && page.childFragmentManager.backStackEntryCount == 0)
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog && it.isShowing })
    }

    @Test
    fun aWrongCodeIsRefusedAndSaidSo() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        server.add("user", mapOf("email" to JsonPrimitive("fan@example.com"), "tokens" to JsonArray(emptyList())))
        // Keeps the device's user id to show below that a refused code does not switch users.
        val device = app.store.state.user.id
        val page = request(app, R.id.user_account_account_action_signin, "fan@example.com")
        // Picks whichever of two codes differs from the one sent, so the link always carries a
        // wrong code.
        val wrong = if (server.sentCodes.getValue("fan@example.com") == "000000") "111111" else "000000"
        openCodeLink(app, wrong)
        assertTrue(app.texts().toString(), app.texts().any { "code" in it && "not correct" in it })
        assertEquals(device, app.store.state.user.id)
        // After a refused code, the confirm screen stays open for another try.
        assertNotNull(page.childFragmentManager.findFragmentByTag("user_verifiation_confirm"))
    }

    companion object {
        /** Taps [button] of the account [page]'s guest prompt (a page opened now by default) and sends [value]; returns the page. */
        fun request(app: CommerceApp, button: Int, value: String,
                    page: UserAccountFragment = UserAccountFragment().also { app.activity.showOverlay(it); app.idle(1.0) }): UserAccountFragment {
            page.requireView().findViewById<android.view.View>(button).performClick()
            app.idle(1.0)
            val input = page.childFragmentManager.findFragmentByTag("user_verifiation") as VerificationInputFragment
            input.editText.setText(value)
            input.button.performClick()
            app.idle(2.0)
            // Fails with the screen's texts when the server did not move the flow to the confirm
            // screen.
            assertNotNull(app.texts().toString(), page.childFragmentManager.findFragmentByTag("user_verifiation_confirm"))
            return page
        }

        fun openCodeLink(app: CommerceApp, code: String) {
            // single fails unless the server holds exactly one verification, so each test may make
            // only one request before this.
            val id = app.server.all("user_verification").single().id
            app.store.dispatch(Action.OpenUrl(DeepLink.create("user_verifications/$id?code=$code", RuntimeEnvironment.getApplication())!!))
            app.idle(3.0)
        }
    }
}
