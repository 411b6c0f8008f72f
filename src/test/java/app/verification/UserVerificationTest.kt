package app.verification

import app.account.UserAccountFragment
import app.action.Action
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
import stubs.str

/** Registration and a refused code, through the account page's verification screens. */
@RunWith(RobolectricTestRunner::class)
class UserVerificationTest {

    /** Opens the account page, taps [button] of its guest prompt and sends [value]; returns the page. */
    private fun request(app: CommerceApp, button: Int, value: String): UserAccountFragment {
        val page = UserAccountFragment()
        app.activity.showOverlay(page)
        app.idle(1.0)
        page.requireView().findViewById<android.view.View>(button).performClick()
        app.idle(1.0)
        val input = page.childFragmentManager.findFragmentByTag("user_verifiation") as VerificationInputFragment
        input.editText.setText(value)
        input.button.performClick()
        app.idle(2.0)
        assertNotNull(app.texts().toString(), page.childFragmentManager.findFragmentByTag("user_verifiation_confirm"))
        return page
    }

    private fun openCodeLink(app: CommerceApp, code: String) {
        val id = app.server.all("user_verification").single().id
        app.store.dispatch(Action.OpenUrl(DeepLink.create("user_verifications/$id?code=$code", RuntimeEnvironment.getApplication())!!))
        app.idle(3.0)
    }

    @Test
    fun registrationByCodeGivesTheDeviceAccountItsAddress() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        request(app, R.id.user_account_account_action_registration, "new@example.com")
        openCodeLink(app, server.sentCodes.getValue("new@example.com"))
        assertEquals("new@example.com", app.user.attributes["email"].str())
        assertEquals("new@example.com", app.store.state.user.email)
    }

    @Test
    fun aWrongCodeIsRefusedAndSaidSo() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        server.add("user", mapOf("email" to JsonPrimitive("fan@example.com"), "tokens" to JsonArray(emptyList())))
        val device = app.store.state.user.id
        val page = request(app, R.id.user_account_account_action_signin, "fan@example.com")
        val wrong = if (server.sentCodes.getValue("fan@example.com") == "000000") "111111" else "000000"
        openCodeLink(app, wrong)
        assertTrue(app.texts().toString(), app.texts().any { "code" in it && "not correct" in it })
        assertEquals(device, app.store.state.user.id)
        assertNotNull(page.childFragmentManager.findFragmentByTag("user_verifiation_confirm"))
    }
}
