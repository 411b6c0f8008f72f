package signin

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFragment
import app.home.SettingsFragment
import app.verification.VerificationConfirmFragment
import app.verification.VerificationInputFragment
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings' sign-in row opens the sign-in dialog on its first screen, the address input. */
@RunWith(RobolectricTestRunner::class)
class SignInDialogTest {

    /** Settings, then its sign-in row: the dialog it opens. */
    private fun openFromSettings(app: CommerceApp): SignInDialogFragment {
        app.activity.supportFragmentManager.findFragmentByTag("AUTO_DIALOG")?.let { (it as androidx.fragment.app.DialogFragment).dismiss() }
        val home = app.activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        home.onMenuItemClick(home.pinnedToolbar.menu.getItem(0))
        app.idle(1.0)
        val list = (home.childFragmentManager.findFragmentById(R.id.home_child_container) as SettingsFragment)
            .requireView().findViewById<RecyclerView>(R.id.settings_recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        app.idle(0.5)
        val row = CommerceApp.all(list).filterIsInstance<TextView>().single { it.isShown && it.text.toString() == "Sign in" }
        generateSequence<View>(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        app.idle(1.0)
        return app.activity.supportFragmentManager.findFragmentByTag("signin") as SignInDialogFragment
    }

    private fun SignInDialogFragment.screen() = childFragmentManager.findFragmentById(R.id.signin_container)

    @Test
    fun theSettingsSignInRowOpensTheDialogOnTheAddressInput() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        val first = openFromSettings(app).screen()
        assertTrue(first is VerificationInputFragment && first.isVisible)
        assertTrue(app.views().any { it.id == R.id.user_verification_edit_text && it.isShown })
    }

    /** An address with no account is refused and said so; a known one leads to the code screen, and the left button steps back, then closes. */
    @Test
    fun anUnknownAddressIsRefusedAndTheLeftButtonStepsBackThenCloses() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        server.add("user", mapOf("email" to JsonPrimitive("fan@example.com"), "tokens" to JsonArray(emptyList())))
        val dialog = openFromSettings(app)
        val input = dialog.screen() as VerificationInputFragment
        input.editText.setText("nobody@example.com")
        input.button.performClick()
        app.idle(2.0)
        assertTrue(app.texts().toString(), "No account has nobody@example.com." in app.texts())
        assertSame(input, dialog.screen())

        input.editText.setText("fan@example.com")
        input.button.performClick()
        app.idle(2.0)
        assertTrue(dialog.screen() is VerificationConfirmFragment)
        dialog.leftButton.performClick()
        app.idle(0.5)
        assertSame(input, dialog.screen())
        dialog.leftButton.performClick()
        app.idle(0.5)
        assertFalse(dialog.isAdded)
    }
}
