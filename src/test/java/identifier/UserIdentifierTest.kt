/*
 * Signs in and opens the account page, then taps the row showing the e-mail address, which must
 * open UserIdentifierFragment listing the identifiers. The edit button opens a
 * VerificationInputFragment where a new address is submitted. The server creates one
 * user_verification and records the code it sent. The test builds the code link from both, opens
 * it through the store, and checks that the server user and the store's user now carry the new
 * address.
 */
package identifier

import android.view.View
import app.account.UserAccountFragment
import app.action.Action
import app.verification.VerificationInputFragment
import com.solbevia.fespli.model.DeepLink
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.str

@RunWith(RobolectricTestRunner::class)
class UserIdentifierTest {

    @Test
    fun theAccountRowListsTheIdentifiersAndChangesTheAddressByCode() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.signIn()
        val page = UserAccountFragment()
        app.activity.showOverlay(page)
        app.idle(2.0)
        // Climbs from the e-mail text to the first ancestor with a click listener, the row that
        // opens the identifier list.
        generateSequence(app.viewWithText("fan@example.com")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        app.idle(1.0)
        // The identifier list is a child fragment of the account page, found by its tag.
        assertTrue(app.texts().toString(), page.childFragmentManager.findFragmentByTag("user_identifier") is UserIdentifierFragment)
        assertTrue(app.texts().toString(), "fan@example.com" in app.texts() && "-" in app.texts())

        // Only the shown edit button counts; hidden copies with the same id are skipped.
        app.views().first { it.id == R.id.user_identifier_edit_button_button && it.isShown }.performClick()
        app.idle(1.0)
        val input = page.childFragmentManager.findFragmentByTag("user_verifiation") as VerificationInputFragment
        input.editText.setText("new@example.com")
        input.button.performClick()
        app.idle(2.0)
        // Submitting the new address must have created exactly one verification on the server.
        val id = server.all("user_verification").single().id
        // sentCodes maps an address to the code the server sent it; `!!` fails the test if no link
        // can be made from the path.
        val link = DeepLink.create("user_verifications/$id?code=${server.sentCodes.getValue("new@example.com")}", RuntimeEnvironment.getApplication())!!
        // Dispatching OpenUrl stands for tapping the link in the mail.
        app.store.dispatch(Action.OpenUrl(link))
        app.idle(3.0)
        assertEquals("new@example.com", app.user.attributes["email"].str())
        // The store's user must follow the server's change.
        assertEquals("new@example.com", app.store.state.user.email)
    }
}
