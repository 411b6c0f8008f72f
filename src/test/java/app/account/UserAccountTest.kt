/*
 * Robolectric tests of the account screen against the CommerceApp test server. Each test builds
 * its state through server API calls, waits until the app's store reflects it, and opens the
 * account fragment as an overlay. Only then does it check the shown texts or views. One test
 * checks the contact, address and orders; the other signs out and expects a fresh guest user.
 */
package app.account

import android.content.DialogInterface
import com.solbevia.fespli.service.MerchOrderUpdater
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // tall enough for every account row
class UserAccountTest {

    /**
     * Idles after showing the overlay so the fragment's views are laid out before any test reads
     * texts.
     */
    private fun openAccount(app: CommerceApp): UserAccountFragment =
        UserAccountFragment().also { app.activity.showOverlay(it); app.idle(2.0) }

    @Test
    fun accountPageShowsTheContactTheAddressAndTheMerchOrders() = CommerceApp.withServer { server ->
        val orderable = server.add("merch_orderable", mapOf("priority" to JsonPrimitive(1), "name" to JsonPrimitive("tshirt-m"),
            "title" to JsonPrimitive("Size M"), "price" to JsonPrimitive(3500), "stock" to JsonPrimitive(5),
            "variations" to JsonArray(emptyList())))
        val app = CommerceApp(server)
        app.signIn()
        app.call("PUT", "/v1/my/address", """{"postal_code":"1500001","state":"Tokyo","city":"Shibuya"}""")
        // The order needs the cart's id, so the cart must exist first; single() fails unless the
        // server holds exactly one cart.
        app.call("POST", "/v1/my/carts", """{"items":[{"type":"create","orderable_id":"${orderable.id}","quantity":2}]}""")
        app.call("POST", "/v1/my/merch_orders", """{"cart_id":"${server.all("cart").single().id}"}""")
        // Asks the order updater to refresh, then waits up to 10 for the order to reach the store
        // before opening the account page.
        MerchOrderUpdater.refreshIfWaiting(true)
        app.idleUntil(10) { app.store.state.merchOrders.isNotEmpty() }
        openAccount(app)
        val texts = app.texts()
        // The address is expected as one text with its parts on separate lines, and "× 2" matches
        // the quantity 2 in the cart request.
        assertTrue(texts.toString(), "fan@example.com" in texts && "1500001\nTokyo\nShibuya" in texts)
        assertTrue(texts.toString(), "#${server.all("merch_order").single().id}" in texts && "Size M" in texts && "× 2" in texts)
    }

    @Test
    fun signOutFromTheMenuStartsANewGuestWithTheSignInPrompt() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.signIn()
        openAccount(app)
        shadowOf(app.activity).clickMenuItem(R.id.menu_signout)
        app.idle(1.0)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the server holds a second user and the store's user is that newest one.
        app.idleUntil(10) { server.all("user").size == 2 && app.store.state.user.id == server.all("user").last().id }
        // The new guest has no email, unlike the signed-in user before it.
        assertNull(app.store.state.user.email)
        assertEquals(server.all("user").last().id, app.store.state.user.id)
        assertTrue(app.views().any { it.id == R.id.user_account_account_action_signin && it.isShown })
    }
}
