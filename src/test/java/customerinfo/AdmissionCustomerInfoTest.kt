/*
 * Signs in, opens UserAccountFragment as an overlay, taps the Address row and fills the customer
 * info sheet that it opens. After saving, the test checks two things: the single address record on
 * the server holds the entered values, and the account row shows the new postal code, state and
 * city while the sheet's save button is no longer shown.
 */
package customerinfo

import android.view.View
import android.widget.EditText
import app.account.UserAccountFragment
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.str

/** The customer info sheet, opened from the account page's address row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class AdmissionCustomerInfoTest {

    @Test
    fun theSheetSavesNameKanaPhoneAndAddressToTheServerAndTheAccountRow() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // signIn gives the server user an e-mail address and fetches the user again before the
        // account page opens.
        app.signIn()
        app.activity.showOverlay(UserAccountFragment())
        app.idle(2.0)
        // The "Address" text may not be clickable itself; walking up its parents finds the first
        // view with a click listener, which is the row.
        generateSequence(app.viewWithText("Address")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        app.idle(1.0)
        // views() also covers shown dialogs, so the sheet's fields are found even when the sheet
        // is in a dialog window.
        fun type(id: Int, text: String) = (app.views().first { it.id == id } as EditText).setText(text)
        // The last name field's text is stored on the server as last_name_kana.
        type(R.id.customer_info_last_name_textfield_input, "ヤマダ")
        type(R.id.customer_info_phone_number_textfield_input, "09000000001")
        type(R.id.customer_info_postal_code_textfield_input, "1500001")
        type(R.id.customer_info_state_textfield_input, "Tokyo")
        type(R.id.customer_info_city_textfield_input, "Shibuya")
        app.views().first { it.id == R.id.customer_info_save_button }.performClick()
        app.idle(2.0)

        // single() also checks that saving created exactly one address.
        val address = server.all("address").single().attributes
        assertEquals("ヤマダ", address["last_name_kana"].str())
        assertEquals("09000000001", address["phone_number"].str())
        assertEquals("1500001", address["postal_code"].str())
        // The row joins postal code, state and city with newlines, and a hidden save button means
        // the sheet has closed.
        assertTrue(app.texts().toString(), "1500001\nTokyo\nShibuya" in app.texts() && app.views().none { it.id == R.id.customer_info_save_button && it.isShown })
    }
}
