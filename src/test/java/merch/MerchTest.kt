/*
 * Drives the merch screens through in-app links opened by CommerceApp.open. The "merches" link
 * lists the server's items. On merch 1's detail, "Add to cart" offers the orderables and choosing
 * Size M adds one line to the server cart for the app's user. The store then holds one cart item.
 * The toolbar's cart item, tapped on a device that has not signed in, shows registration. Opening
 * the same link while the map tab is selected still shows the detail with its cart menu item.
 */
package merch

import kotlinx.serialization.json.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.str

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // tall enough for the orders row, every merch item and every cart row
class MerchTest {

    @Test
    fun merchLinkListsTheMerchItems() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // The list link without an id opens the merch list.
        app.open("merches")
        app.idle(3.0)
        val texts = app.texts()
        assertTrue(app.views().any { it.id == fm.radiocrazy.R.id.merches_recycler_view && it.isShown })
        assertTrue(texts.toString(), "Festival T-shirt" in texts && "Towel" in texts)
    }

    /** The server's own merch item (bundled, with its seeded sizes): its detail's button offers the sizes. */
    @Test
    fun pickingAnOrderableOnTheDetailAddsItToTheServerCartWhichTheCartItemOpens() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.open("merches/1")
        app.idle(3.0)
        assertTrue(app.texts().toString(), "Festival T-shirt" in app.texts())

        // "Add to cart" opens the orderable choices, whose buttons read "Select".
        app.viewWithText("Add to cart").performClick()
        app.idle(1.0)
        assertEquals("Select", (app.shown(fm.radiocrazy.R.id.merch_orderable_cell_button) as android.widget.TextView).text.toString())
        // clickNear presses the Select button in the smallest row that also holds "Size M".
        app.clickNear("Size M", fm.radiocrazy.R.id.merch_orderable_cell_button)
        app.idle(3.0)

        // Picks the cart whose customer relationship mentions the app user's id in quotes.
        val cart = server.all("cart").single { it.relationships["customer"].toString().contains("\"${app.user.id}\"") }
        val items = (cart.relationships["items"] as kotlinx.serialization.json.JsonObject)["data"] as JsonArray
        assertEquals(1, items.size)
        // Reads the cart's only line by the id from its items relationship.
        val line = server.get("cart_item", (items[0] as kotlinx.serialization.json.JsonObject)["id"].str()!!)
        // The line must point at orderable 601.
        assertTrue(line.relationships["orderable"].toString().contains("\"601\""))
        // The store's cart must match the server's single line.
        assertEquals(1, app.store.state.carts.single().items.size)
        // The new device's cart, opened from the detail's Cart item, offers registration and sign-in.
        app.activity.toolbar.menu.findItem(fm.radiocrazy.R.id.menu_cart).actionView!!.performClick()
        app.idle(2.0)
        assertTrue(app.texts().toString(), app.views().any { it.id == fm.radiocrazy.R.id.cart_account_action_registration_button && it.isShown })
    }

    @Test
    fun merchLinkOpenedOnTheMapTabShowsTheDetailWithItsCartItem() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // Signed in here, unlike the previous test.
        app.signIn()
        // Selects the map tab first, so the link is opened away from the start tab.
        app.tab(fm.radiocrazy.R.id.navigation_map)
        app.idle(1.0)
        app.open("merches/1")
        app.idle(3.0)

        assertTrue(app.texts().toString(), "Festival T-shirt" in app.texts())
        // `?.` with `== true` makes a missing menu item fail the check rather than throw.
        assertTrue(app.activity.toolbar.menu.findItem(fm.radiocrazy.R.id.menu_cart)?.isVisible == true)
    }
}
