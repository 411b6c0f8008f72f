/*
 * Tests the first-launch walkthrough dialog and the admission introduction sheet. The first test
 * pages through the walkthrough and checks that a newly built MainActivity does not show it again.
 * The second dismisses the walkthrough, opens the admission link and checks that the
 * introduction's button records completion in shared preferences.
 */
package app.walkthrough

import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.TextView
import app.parcel.AppHelpers
import fm.radiocrazy.R
import introduction.IntroductionFragment
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The first-launch walkthrough and the admission introduction sheet. */
@RunWith(RobolectricTestRunner::class)
class WalkthroughTest {

    @Test
    fun walkthroughPagesThroughAndIsNotShownAgain() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // The walkthrough is shown on first launch under this tag, without any action from the
        // test.
        val dialog = app.activity.supportFragmentManager.findFragmentByTag("AUTO_DIALOG") as WalkthroughDialogFragment
        val titles = ArrayList<String>()
        repeat(4) {
            // The last child fragment is the page currently shown, and its next button moves on to
            // the following page.
            val page = dialog.childFragmentManager.fragments.last() as WalkthroughContentFragment
            titles.add(page.view!!.findViewById<TextView>(R.id.walkthrough_title).text.toString())
            page.view!!.findViewById<android.view.View>(R.id.walkthrough_next_button).performClick()
            app.idle(0.5)
        }
        assertEquals(listOf("Admission", "Reservations", "Notifications", "Enjoy the festival!"), titles)
        // The fourth tap on next closes the dialog.
        assertFalse(dialog.isAdded)

        val again = Robolectric.buildActivity(fm.radiocrazy.MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), fm.radiocrazy.MainActivity::class.java)).setup().get()
        app.idle(1.0)
        // The second activity reads the same app state, so its current dialog is not the
        // walkthrough.
        assertNotEquals("walkthrough", again.currentDialog?.first)
    }

    @Test
    fun admissionLinkShowsTheIntroductionWhoseNextButtonCompletesIt() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        // ?.let dismisses the walkthrough only when it is present, so it does not cover the
        // introduction.
        app.activity.supportFragmentManager.findFragmentByTag("AUTO_DIALOG")?.let { (it as WalkthroughDialogFragment).dismiss() }
        app.activity.openUrl(Uri.parse("radiocrazy://admission"))
        app.idle(1.0)
        val sheet = app.activity.supportFragmentManager.findFragmentByTag("introduction") as IntroductionFragment
        // The admission introduction lists 4 items.
        assertEquals(4, sheet.view!!.findViewById<LinearLayout>(R.id.introduction_items).childCount)
        sheet.view!!.findViewById<android.view.View>(R.id.introduction_button).performClick()
        app.idle(1.0)
        assertFalse(sheet.isAdded)
        // Completion is stored in shared preferences under "admission".
        assertTrue(AppHelpers.isIntroductionCompleted(app.store.state.sharedPreferences, "admission"))
    }
}
