/*
 * Robolectric tests of the merch cart against the CommerceApp test server. openCart signs in,
 * creates a cart of 2 items through the API, refreshes the cart updater, waits for the store, and
 * shows CartFragment for the first cart. From there the tests drive the cart with taps: quantity,
 * customer info, pickup date, purchase, and how the page sits above the screen below. The effects
 * are then checked in the shown texts or the server's records.
 */
package app.cart

import android.graphics.PixelFormat
import android.widget.EditText
import com.solbevia.fespli.service.CartUpdater
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StandInServer
import stubs.str

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // tall enough for every cart row
class CartTest {

    /** A signed-in app whose server cart holds 2 of one orderable (stock 5), with the cart screen open. */
    private fun openCart(server: StandInServer): CommerceApp {
        // Price 3500 and stock 5; the quantity checks below use these numbers.
        val orderable = server.add("merch_orderable", mapOf("priority" to JsonPrimitive(1), "name" to JsonPrimitive("tshirt-m"),
            "title" to JsonPrimitive("Size M"), "price" to JsonPrimitive(3500), "stock" to JsonPrimitive(5),
            "variations" to JsonArray(emptyList())))
        val app = CommerceApp(server)
        app.signIn()
        app.call("POST", "/v1/my/carts", """{"items":[{"type":"create","orderable_id":"${orderable.id}","quantity":2}]}""")
        // Asks the cart updater to refresh so the server cart reaches the store; the next line
        // waits up to 10 for it.
        CartUpdater.refreshIfWaiting(true)
        app.idleUntil(10) { app.store.state.carts.isNotEmpty() }
        // The cart screen is built from the first cart in the store and shown as an overlay.
        app.activity.showOverlay(CartFragment().withCart(app.store.state.carts.first()))
        app.idle(3.0)
        return app
    }

    /**
     * single() fails unless the server holds exactly one cart.
     */
    private fun serverCart(server: StandInServer) = server.all("cart").single()

    /**
     * Taps the first shown view with that id, skipping hidden copies.
     */
    private fun click(app: CommerceApp, id: Int) = app.views().first { it.id == id && it.isShown }.performClick()

    @Test
    fun cartShowsTheServerCartAndThePlusButtonRaisesTheQuantity() = CommerceApp.withServer { server ->
        val app = openCart(server)
        assertTrue(app.texts().toString(), "Size M" in app.texts() && "2" in app.texts() && "Buy" in app.texts())

        click(app, R.id.cart_item_plus)
        app.idle(2.0)
        // The plus raises the quantity from 2 to 3, so the server cart's price is 3 × 3500 =
        // 10500.
        assertEquals("10500", serverCart(server).attributes["price"].str())
    }

    @Test
    fun customerInfoSavedFromTheCartShowsOnItsRowAtOnce() = CommerceApp.withServer { server ->
        val app = openCart(server)
        click(app, R.id.cart_customer_bg)
        app.idle(1.0)
        fun type(id: Int, text: String) = (app.views().first { it.id == id } as EditText).setText(text)
        type(R.id.customer_info_phone_number_textfield_input, "09000000001")
        type(R.id.customer_info_postal_code_textfield_input, "1500001")
        type(R.id.customer_info_city_textfield_input, "Shibuya")
        click(app, R.id.customer_info_save_button)
        app.idle(2.0)
        // Postal code and city must appear together in one text on the cart's customer row.
        assertTrue(app.texts().toString(), app.texts().any { "1500001" in it && "Shibuya" in it })
    }

    @Test
    fun theMerchCartWithNothingInItSaysItIsEmpty() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.signIn()
        app.open("merches")
        app.idle(3.0)
        // The cart button is the menu item's action view, so the test clicks that view instead of
        // the menu item.
        app.activity.toolbar.menu.findItem(R.id.menu_cart).actionView!!.performClick()
        app.idle(2.0)
        assertTrue(app.texts().toString(), "Your cart is empty." in app.texts())
    }

    @Test
    fun theCartCoversThePageBelowAndTakesItsTaps() = CommerceApp.withServer { server ->
        val page = openCart(server).activity.supportFragmentManager.findFragmentByTag("overlay")!!.view!!
        // An opaque background and a clickable root keep taps from reaching the page beneath.
        assertEquals(PixelFormat.OPAQUE, page.background?.opacity)
        assertTrue(page.isClickable)
    }

    @Test
    fun choosingAPickupDateSetsItOnTheServerCart() = CommerceApp.withServer { server ->
        val app = openCart(server)
        click(app, R.id.cart_pickup_date_bg)
        app.idle(2.0)
        assertTrue(app.texts().toString(), "Day 1 morning" in app.texts())
        click(app, R.id.pickup_date_cell_button)
        app.idle(2.0)
        assertTrue(app.texts().toString(), "Pickup Entrance hall Day 1 morning" in app.texts()) // the section's words, then the date's title
        // The server cart's pickup_date relationship must now refer to id "501".
        assertTrue(serverCart(server).relationships["pickup_date"].toString(), serverCart(server).relationships["pickup_date"].toString().contains("\"501\""))
    }

    @Test
    fun aPickupDateWhoseSectionHasNoWordsShowsJustItsTitle() = CommerceApp.withServer { server ->
        server.get("pickup_date", "501").attributes["section"] = JsonPrimitive("b")
        // The pickup date's section was set to "b" just before, so only the date's title is
        // expected, checked after trimming.
        val app = openCart(server)
        click(app, R.id.cart_pickup_date_bg)
        app.idle(2.0)
        click(app, R.id.pickup_date_cell_button)
        app.idle(2.0)
        assertTrue(app.texts().toString(), app.texts().any { it.trim() == "Day 1 morning" })
    }

    @Test
    fun purchaseWithoutAPaymentMethodPlacesNoOrder() = CommerceApp.withServer { server ->
        val app = openCart(server)
        click(app, R.id.cart_purchase_button)
        app.idle(2.0)
        // Without a payment method, tapping purchase must create no order on the server.
        assertTrue(server.all("merch_order").isEmpty())
    }

    @Test
    fun openingTheCartHandsStripeItsKeyOnTheMainThread() = CommerceApp.withServer { server ->
        val thrown = CommerceApp.uncaught { openCart(server) }
        // Any throwable raised on any thread while the cart opens fails the test.
        assertEquals(emptyList<Throwable>(), thrown)
    }
}
