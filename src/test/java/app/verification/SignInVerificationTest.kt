package app.verification

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.account.UserAccountFragment
import com.solbevia.fespli.service.UserUpdater
import fm.radiocrazy.MainActivity
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer

/** Sign-in from the account page: enter the address, the server sends a code, the code link signs the device in. */
@RunWith(RobolectricTestRunner::class)
class SignInVerificationTest {

    private val server = StandInServer().start(8080)

    // A new process starts with no user check done; UserUpdater is an object and outlives each test's application.
    init { UserUpdater.lastCheckMillis = 0L }

    @After
    fun stop() = server.stop()

    private fun idle(seconds: Int) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }

    @Test
    fun signInByCodeSwitchesTheDeviceToTheAccount() {
        val account = server.add("user", mapOf("email" to JsonPrimitive("fan@example.com"),
            "display_name" to JsonPrimitive("Fan"), "tokens" to JsonArray(emptyList())))
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val activity = controller.get()
        idle(4)
        val accountPage = UserAccountFragment()
        activity.showOverlay(accountPage)
        idle(1)

        accountPage.requireView().findViewById<android.view.View>(R.id.user_account_account_action_signin).performClick()
        idle(1)
        val input = accountPage.childFragmentManager.findFragmentByTag("user_verifiation") as VerificationInputFragment
        input.editText.setText("fan@example.com")
        input.button.performClick()
        idle(2)
        assertNotNull(accountPage.childFragmentManager.findFragmentByTag("user_verifiation_confirm"))

        val code = server.sentCodes.getValue("fan@example.com")
        val verificationId = server.all("user_verification").single().id
        val scheme = activity.store!!.state.tenant!!.customUrlScheme
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://user_verifications/$verificationId?code=$code")))
        idle(3)

        assertEquals(account.id, activity.store!!.state.user.id)
        assertEquals("fan@example.com", activity.store!!.state.user.email)
    }
}
