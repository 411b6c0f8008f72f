/*
 * Tests the settings screen of a running CommerceApp, and the pages, dialogs and sheets its rows
 * open. Each test builds its own app inside CommerceApp.withServer. openSettings first dismisses
 * any dialog shown under the AUTO_DIALOG tag, then taps the first item of the home toolbar menu
 * and returns the child fragment as a SettingsFragment. tap scrolls a list one position at a time
 * until a label shows, then clicks its nearest clickable ancestor. opened reads the next activity
 * intent recorded by the application shadow, which is how external links are checked.
 */
package app.home

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.questionnaire2.QuestionnaireParentScreen
import app.questionnaire2.openQuestionnaire
import app.questionnaire2.textItem
import app.tenant.TenantListFragment
import app.verification.VerificationConfirmFragment
import app.verification.VerificationInputFragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.solbevia.fespli.FespliApplication
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signin.SignInDialogFragment

/** The settings screen and what it opens, through the running app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // tall enough for every licence row below the toolbar
class SettingsJobsTest {

    /**
     * Looked up again on each call, so it follows whichever HomeFragment is attached now; single()
     * fails if there are none or several.
     */
    private fun CommerceApp.home() = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    private fun CommerceApp.child() = home().childFragmentManager.findFragmentById(R.id.home_child_container)

    private fun CommerceApp.openSettings(): SettingsFragment {
        // The cast throws if something other than a DialogFragment holds that tag.
        activity.supportFragmentManager.findFragmentByTag("AUTO_DIALOG")?.let { (it as androidx.fragment.app.DialogFragment).dismiss() }
        // Relies on menu item 0 opening settings; the cast in the return line fails otherwise.
        home().onMenuItemClick(home().pinnedToolbar.menu.getItem(0))
        idle(1.0)
        return child() as SettingsFragment
    }

    /** Scrolls the list until [text] shows, then taps its row as a finger would. */
    private fun CommerceApp.tap(list: RecyclerView, text: String) {
        (0 until list.adapter!!.itemCount).firstOrNull { p -> list.scrollToPosition(p); idle(0.1); text in texts() }
        // The scan stops at the first position where the label shows, and its result is not used;
        // if the label never shows, viewWithText decides what happens here. From the label, the
        // first ancestor with a click listener gets the tap.
        generateSequence<View>(viewWithText(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle(1.0)
    }

    /**
     * Each call takes the next recorded intent off the queue, so each assertion sees the intent
     * started by the tap just before it.
     */
    private fun opened() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Searches the views under the label's parent; single() needs exactly one CompoundButton
     * there.
     */
    private fun CommerceApp.switchOf(text: String) =
        CommerceApp.all(viewWithText(text).parent as View).filterIsInstance<CompoundButton>().single()

    @Test
    fun notificationSwitchesAreSavedAndShowSavedOnReopen() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openSettings()
        // The starting flag values are read before any click, so the test works whichever way they
        // start.
        val prefs = app.store.state.sharedPreferences
        val news = app.store.state.isNewsNotificationEnabled
        val reminder = app.store.state.isMyTimetableReminderEnabled
        app.switchOf("News notifications").performClick()
        app.switchOf("My timetable reminders").performClick()
        app.idle(0.5)
        // The old value is the default, so a key that was never written reads as unchanged and the
        // assertion fails.
        assertEquals(!news, prefs.getBoolean("is_news_notification_enabled", news))
        assertEquals(!reminder, prefs.getBoolean("is_my_timetable_reminder_enabled", reminder))

        // Leaving settings and opening it again rebuilds the switches, so their checked state must
        // come from what was saved.
        app.activity.onBackPressed()
        app.idle(0.5)
        app.openSettings()
        assertEquals(!news, app.switchOf("News notifications").isChecked)
        assertEquals(!reminder, app.switchOf("My timetable reminders").isChecked)
    }

    @Test
    fun commentReviewCreditsAndOtherLicencesOpenTheirPages() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        val list = app.openSettings().view!!.findViewById<RecyclerView>(R.id.settings_recycler_view)
        app.tap(list, "Send a comment")
        assertEquals("https://www.example.com/comment", opened()?.data?.toString())
        app.tap(list, "Review this app")
        assertEquals("https://play.google.com/store/apps/details?id=fm.radiocrazy", opened()?.data?.toString())

        app.tap(list, "Credits")
        val credit = app.child() as CreditFragment
        // The credit page's developer logo opens an external link, checked through the same intent
        // queue.
        credit.view!!.findViewById<ImageView>(R.id.developer_logo).performClick()
        assertEquals("https://www.example.com/developer", opened()?.data?.toString())

        // Going back to settings first, because the Licences row is tapped in the settings list.
        app.activity.onBackPressed()
        app.idle(0.5)
        app.tap(list, "Licences")
        val licences = app.child()!!.view!!.findViewById<RecyclerView>(R.id.license_recycler_view)
        // The licence page must list these entries before Others is tapped.
        assertTrue(app.texts().containsAll(listOf("AndroidX", "RxJava")))
        app.tap(licences, "Others")
        // Others must start the OSS licences activity, which is checked by its component class
        // name.
        assertEquals(OssLicensesMenuActivity::class.java.name, opened()?.component?.className)
    }

    @Test
    fun tenantRowListsTheTenantsAndSwitchingOneReinitialisesTheApp() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        val application = app.activity.application as FespliApplication
        // Adds a second tenant, copied from the first with a new name and prefix, so the sheet has
        // one to switch to.
        application.tenants.add(application.tenants.first().copy(name = "RADIO CRAZY 2022", prefix = "b"))
        // The old api is kept so that object identity can show a new one was built.
        val api = app.store.state.api
        val list = app.openSettings().view!!.findViewById<RecyclerView>(R.id.settings_recycler_view)
        app.tap(list, "Festival")
        val sheet = app.activity.supportFragmentManager.findFragmentByTag("tenant_list") as TenantListFragment
        assertTrue(app.texts().containsAll(listOf(application.tenants.first().name, "RADIO CRAZY 2022")))
        app.tap(sheet.view!!.findViewById(R.id.tenant_list_recycler_view), "RADIO CRAZY 2022")
        // Waits for an api that is both non-null and a different object, since state.api can be
        // null while the app reinitialises.
        app.idleUntil(10) { app.store.state.api !== api && app.store.state.api != null }
        // Choosing a tenant must also close the sheet.
        assertFalse(sheet.isAdded)
        assertEquals("RADIO CRAZY 2022", app.store.state.tenant.name)
        assertNotSame(api, app.store.state.api)
    }

    /** A row per survey with items (none for an empty survey or a health check); tapping it opens that survey's host. */
    @Test
    fun questionnaireRowOpensItsSurveyInTheHost() = CommerceApp.withServer { server ->
        server.all("questionnaire").clear() // the seeded survey
        val app = CommerceApp(server)
        val item = textItem("comment")
        // Seeds three surveys: an empty survey, a medical one, and a survey with one text item.
        // The next line expects exactly one Questionnaire row from them.
        app.openQuestionnaire("survey" to "[]", "medical" to item, "survey" to item, path = "settings")
        assertEquals(listOf("Questionnaire"), app.texts().filter { it == "Questionnaire" })
        app.tap(app.child()!!.view!!.findViewById(R.id.settings_recycler_view), "Questionnaire")
        val host = app.activity.supportFragmentManager.findFragmentByTag("questionnaire") as QuestionnaireParentScreen
        // The host's int questionnaire_id argument must match the id of the last survey added, the
        // one with items; the server id is a string, hence the toString.
        assertEquals(server.all("questionnaire").last().id, host.requireArguments().getInt("questionnaire_id").toString())
        // The failure message lists every visible text.
        assertTrue(app.texts().toString(), "Comment" in app.texts())
    }

    /** A device not signed in gets a sign-in row: its dialog starts on the address input, refuses an unknown address and steps back, then closes. */
    @Test
    fun signInRowOpensTheDialogWhichRefusesAnUnknownAddressAndStepsBack() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // The only known account; it has no tokens, and any other address is unknown to the
        // server.
        server.add("user", mapOf("email" to JsonPrimitive("fan@example.com"), "tokens" to JsonArray(emptyList())))
        app.tap(app.openSettings().view!!.findViewById(R.id.settings_recycler_view), "Sign in")
        val dialog = app.activity.supportFragmentManager.findFragmentByTag("signin") as SignInDialogFragment
        val input = dialog.childFragmentManager.findFragmentById(R.id.signin_container) as VerificationInputFragment
        assertTrue(app.views().any { it.id == R.id.user_verification_edit_text && it.isShown })
        input.editText.setText("nobody@example.com")
        input.button.performClick()
        app.idle(2.0)
        assertTrue(app.texts().toString(), "No account has nobody@example.com." in app.texts())
        // A refused address keeps the same input fragment instance in the container.
        assertSame(input, dialog.childFragmentManager.findFragmentById(R.id.signin_container))

        input.editText.setText("fan@example.com")
        input.button.performClick()
        app.idle(2.0)
        // A known address moves the dialog on to the confirm step.
        assertTrue(dialog.childFragmentManager.findFragmentById(R.id.signin_container) is VerificationConfirmFragment)
        dialog.leftButton.performClick()
        app.idle(0.5)
        // Stepping back restores the very same input instance; it is not recreated.
        assertSame(input, dialog.childFragmentManager.findFragmentById(R.id.signin_container))
        dialog.leftButton.performClick()
        app.idle(0.5)
        // A second left-button press on the input step closes the dialog.
        assertFalse(dialog.isAdded)
    }
}
