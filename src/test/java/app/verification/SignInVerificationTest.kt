/*
 * Tests sign-in from the account page. The email address goes into the verification input, the
 * server sends a code, and a VIEW intent carrying the verification id and code switches the
 * store's user to the account. The link is delivered as the system would deliver it, through
 * newIntent with the tenant's custom scheme.
 */
package app.verification

import android.content.Intent
import android.net.Uri
import app.account.UserAccountFragment
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in from the account page: enter the address, the server sends a code, the code link signs the device in. */
@RunWith(RobolectricTestRunner::class)
class SignInVerificationTest {

    @Test
    fun signInByCodeSwitchesTheDeviceToTheAccount() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        val account = server.add("user", mapOf("email" to JsonPrimitive("fan@example.com"),
            "display_name" to JsonPrimitive("Fan"), "tokens" to JsonArray(emptyList())))
        val accountPage = UserAccountFragment()
        app.activity.showOverlay(accountPage)
        app.idle(1.0)

        accountPage.requireView().findViewById<android.view.View>(R.id.user_account_account_action_signin).performClick()
        app.idle(1.0)
        // The verification input is a child fragment of the account page, found by this tag after
        // the sign-in button is tapped.
        val input = accountPage.childFragmentManager.findFragmentByTag("user_verifiation") as VerificationInputFragment
        input.editText.setText("fan@example.com")
        input.button.performClick()
        app.idle(2.0)
        // The confirm screen appears only after the server accepted the address and sent a code.
        assertNotNull(accountPage.childFragmentManager.findFragmentByTag("user_verifiation_confirm"))

        val code = server.sentCodes.getValue("fan@example.com")
        val verificationId = server.all("user_verification").single().id
        // The tenant's custom scheme makes the link one the activity handles. The !! fails when
        // the store has no tenant.
        val scheme = app.store.state.tenant!!.customUrlScheme
        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://user_verifications/$verificationId?code=$code")))
        app.idle(3.0)

        // The store's user changes from the device's own user to the existing account.
        assertEquals(account.id, app.store.state.user.id)
        assertEquals("fan@example.com", app.store.state.user.email)
    }
}
