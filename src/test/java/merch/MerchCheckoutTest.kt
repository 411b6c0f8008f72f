/*
 * Covers commerce flows through the real app and the local server. orderable adds an orderable
 * priced 3500 with stock 5. readyCart signs in, then uses direct API calls to put that orderable
 * in a server cart with a pickup date and an address. It asks CartUpdater to refresh so the store
 * holds the cart. The tests check three things: a merch list whose orderables carry variations
 * with a nested theme decodes, checkout with a card yields a pending order and an unpaid message,
 * and a merch order opens its dialog from the merch list.
 */
package merch

import app.action.Action
import app.cart.CartFragment
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.service.CartUpdater
import com.solbevia.fespli.service.MerchOrderUpdater
import com.solbevia.fespli.service.MerchesUpdater
import com.stripe.android.PaymentSessionData
import com.stripe.android.model.PaymentMethod
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.Res
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MerchCheckoutTest {

    /**
     * Variations default to an empty array, so the merch list decodes with or without them.
     */
    private fun orderable(server: StandInServer, variations: JsonArray = JsonArray(emptyList())) =
        server.add("merch_orderable", mapOf("priority" to JsonPrimitive(1), "name" to JsonPrimitive("tshirt-m"),
            "title" to JsonPrimitive("Size M"), "price" to JsonPrimitive(3500), "stock" to JsonPrimitive(5), "variations" to variations))

    /** A signed-in app whose server cart holds one orderable, with an address and a pickup date. */
    private fun readyCart(server: StandInServer): CommerceApp {
        val o = orderable(server)
        val app = CommerceApp(server)
        app.signIn()
        // Takes the first quoted numeric id in the cart's create response as the cart id; `!!`
        // fails the test when the response has none.
        val cart = Regex("\"id\":\"(\\d+)\"").find(app.call("POST", "/v1/my/carts",
            """{"items":[{"type":"create","orderable_id":"${o.id}","quantity":1}]}"""))!!.groupValues[1]
        // Sets the cart's pickup date by its id.
        app.call("PUT", "/v1/my/carts/$cart/pickup_date", """{"id":"501"}""")
        app.call("PUT", "/v1/my/address", """{"postal_code":"1000001","phone_number":"09000000001","email":"fan@example.com"}""")
        // The cart was changed by direct calls the app did not see, so CartUpdater is asked to
        // refresh before the wait below.
        CartUpdater.refreshIfWaiting(true)
        app.idleUntil(10) { app.store.state.carts.isNotEmpty() }
        return app
    }

    @Test
    fun merchListFromTheServerDecodesWhenItemsHaveOrderablesWithVariations() = CommerceApp.withServer { server ->
        val theme = buildJsonObject { put("id", 1); put("priority", 1); put("name", "size"); put("title", "Size") }
        val o = orderable(server, JsonArray(listOf(buildJsonObject {
            put("id", 1); put("priority", 1); put("name", "m"); put("title", "M"); put("theme", theme) })))
        // Renames the server's merch 1 and links it to the new orderable, so the title seen in the
        // store proves the server data was decoded.
        server.get("merch", "1").apply {
            attributes["primary_title"] = JsonPrimitive("Server shirt")
            relationships["orderables"] = Res.refs("merch_orderable", listOf(o.id))
        }
        val app = CommerceApp(server)
        MerchesUpdater.refreshIfWaiting(true)
        app.idleUntil(10) { app.store.state.merches.orEmpty().any { it.title == "Server shirt" } }
        // The full list in order: the renamed item first, then the server's other merch.
        assertEquals(listOf("Server shirt", "Towel"), app.store.state.merches.orEmpty().map { it.title })
    }

    @Test
    fun checkoutCreatesTheOrderAndTellsTheUserItIsUnpaid() = CommerceApp.withServer { server ->
        val app = readyCart(server)
        // withCart hands the fragment the cart the store fetched.
        val cart = CartFragment().withCart(app.store.state.carts.first())
        app.activity.showOverlay(cart)
        app.idle(3.0)
        // What Stripe's PaymentSession reports once the user has picked a card.
        val card = PaymentMethod("pm_card", 0L, false, PaymentMethod.Type.Card, null, null, null, null, null, null, null, null, null, null, null, null, null)
        cart.onPaymentSessionDataChanged(PaymentSessionData(false, false, 0L, 0L, null, null, card, false))
        app.idle(1.0)
        // Only the shown purchase button is clicked.
        app.views().first { it.id == R.id.cart_purchase_button && it.isShown }.performClick()
        app.idle(3.0)

        // Checkout must create exactly one order, which stays pending.
        val order = server.all("merch_order").single()
        assertEquals("pending", order.attr("status"))
        assertTrue(app.texts().toString(), "The payment has not been made." in app.texts())
    }

    @Test
    fun aMerchOrderOpensItsDialogFromTheMerchList() = CommerceApp.withServer { server ->
        val app = readyCart(server)
        // Creates the order by a direct call, then refreshes MerchOrderUpdater so the store has
        // it.
        app.call("POST", "/v1/my/merch_orders", """{"cart_id":"${app.store.state.carts.first().id}"}""")
        MerchOrderUpdater.refreshIfWaiting(true)
        app.idleUntil(10) { app.store.state.merchOrders.orEmpty().isNotEmpty() }
        app.store.dispatch(Action.OpenUrl(DeepLink.create("merches", app.activity)!!))
        app.idle(3.0)
        app.views().first { it.id == R.id.merch_order_carousel_item_background && it.isShown }.performClick()
        app.idle(2.0)
        val ref = server.all("merch_order").single().attr("reference_number")!!
        // The dialog shows the reference number, the orderable's title and the pickup time; the
        // pickup time is searched in the joined text because it may sit inside a longer line.
        assertTrue(app.texts().toString(), app.texts().any { ref in it } && "Size M" in app.texts() && "Day 1 morning" in app.texts().joinToString())
    }
}
