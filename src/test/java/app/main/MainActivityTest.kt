/*
 * Launches fm.radiocrazy.MainActivity through Robolectric against a StandInServer on port 8080.
 * The server is started before each test and stopped after it. settle alternates looper time with
 * real sleeps, so background calls to the server can post their results back. assertOnTab checks
 * the store's menu, the visible fragment for that menu's tag, and that no other menu's fragment is
 * visible. Other tests cover the bottom bar, back navigation, deep links, the version check dialog
 * and the dialog queue.
 */
package app.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.action.Action
import app.festival.App
import app.home.HomeFragment
import app.lineup.LineupFragment
import app.map.MapFragment
import app.profile.ProfileFragment
import app.reservation.ReservationFragment
import app.schedule.TimetableContainerFragment
import com.solbevia.fespli.model.Menu2
import fm.radiocrazy.R
import java.time.Duration
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.StandInServer

/** The app (fm.radiocrazy.Application) starts fm.radiocrazy.MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A new server on port 8080 for each test, so record changes do not carry over between tests.
     */
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer().start(8080)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper (advancing its clock) while the app's io work against the server finishes. */
    private fun settle(steps: Int = 30) = repeat(steps) {
        // Each step advances the looper clock by 100 ms and sleeps 50 ms of real time; the default
        // 30 steps give 3 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }

    private fun launch(link: String? = null): ActivityController<fm.radiocrazy.MainActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), fm.radiocrazy.MainActivity::class.java)
        // A link turns the intent into ACTION_VIEW with that URI; with no link the app starts
        // normally.
        link?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        // setup() runs the activity through its start lifecycle; the app then settles so start-up
        // fetches can finish.
        return Robolectric.buildActivity(fm.radiocrazy.MainActivity::class.java, intent).setup().also { settle() }
    }

    private fun MainActivity.shown(menu: Menu2): Fragment? =
        supportFragmentManager.findFragmentByTag(menu.tag)?.takeIf { it.isVisible }

    private fun MainActivity.assertOnTab(menu: Menu2, screen: Class<*>) {
        assertEquals(menu, store!!.state.menu)
        assertTrue("${screen.simpleName} visible", screen.isInstance(shown(menu)))
        // Every other menu's fragment must be missing or hidden.
        Menu2.values().filter { it != menu }.forEach { assertNull("$it hidden", shown(it)) }
    }

    @Test
    fun startsOnTheHomeTab() {
        val activity = launch().get()
        assertEquals(R.id.navigation_home, activity.bottomNavigation.selectedItemId)
        activity.assertOnTab(Menu2.HOME, HomeFragment::class.java)
    }

    @Test
    fun eachBottomTabShowsItsScreen() {
        val activity = launch().get()
        val tabs = listOf(
            Menu2.TIMETABLE to TimetableContainerFragment::class.java,
            Menu2.MAP to MapFragment::class.java,
            Menu2.RESERVATION to ReservationFragment::class.java,
            Menu2.MY_PROFILE to ProfileFragment::class.java,
            Menu2.HOME to HomeFragment::class.java,
        )
        // The bar holds these five; the lineup has no tab (the home menu and links open it).
        val bar = activity.bottomNavigation.menu
        // Compared as sets, so the bar must hold exactly these five ids in any order.
        assertEquals(tabs.map { it.first.menuId }.toSet(), (0 until bar.size()).map { bar.getItem(it).itemId }.toSet())
        tabs.forEach { (menu, screen) ->
            activity.bottomNavigation.findViewById<View>(menu.menuId).performClick()
            // Five steps are enough for a tab switch, which does not need the full start-up wait.
            settle(5)
            assertEquals(menu.menuId, activity.bottomNavigation.selectedItemId)
            activity.assertOnTab(menu, screen)
        }
    }

    @Test
    fun backFromAnotherTabReturnsHome() {
        val activity = launch().get()
        activity.bottomNavigation.findViewById<View>(Menu2.MAP.menuId).performClick()
        settle(5)
        activity.onBackPressed()
        settle(5)
        activity.assertOnTab(Menu2.HOME, HomeFragment::class.java)
        // Back from another tab returns home instead of finishing the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun deepLinksOpenTheirTab() {
        val controller = launch("radiocrazy://lineup")
        val activity = controller.get()
        activity.assertOnTab(Menu2.LINEUP, LineupFragment::class.java)

        // Later links go through newIntent on the running activity rather than a new launch.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("radiocrazy://timetable?page=my")))
        settle(10)
        activity.assertOnTab(Menu2.TIMETABLE, TimetableContainerFragment::class.java)

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("radiocrazy://map?lat=35.6&lng=139.7")))
        settle(10)
        activity.assertOnTab(Menu2.MAP, MapFragment::class.java)
        // A link must also move the bottom bar's selection, not only the fragment.
        assertEquals(R.id.navigation_map, activity.bottomNavigation.selectedItemId)
    }

    @Test
    fun newerServerVersionShowsTheRequiredUpdateDialog() {
        // The server version is raised before launch, so the start-up check sees it.
        server.find("app", "1")!!.attributes["version"] = JsonPrimitive("1.1.0")
        val activity = launch().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.version_up_message),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // A minor update is required: no close button, not cancellable.
        assertFalse(shadowOf(dialog).isCancelable)
        // The negative (close) button is hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(1)
        // The positive button opens the store page.
        assertEquals(Uri.parse("market://details?id=fm.radiocrazy"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun versionCheckRules() {
        val activity = launch().get()
        // The seed's version equals the app's 1.0.0: no dialog.
        assertNull(activity.alertDialog)

        // A patch update may be skipped: the dialog has a close button.
        activity.store!!.dispatch(Action.CheckAppVersion(App(1, "RADIO CRAZY", "1.0.1")))
        // The dispatch runs the check directly, without relaunching the activity.
        settle(2)
        val patch = activity.alertDialog!!
        assertTrue(patch.isShowing)
        // This time the close button is visible.
        assertEquals(View.VISIBLE, patch.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        // A repeated check drops the earlier dialog; an older server version builds none.
        activity.store!!.dispatch(Action.CheckAppVersion(App(1, "RADIO CRAZY", "0.9.9")))
        settle(2)
        assertFalse(patch.isShowing)
        // The older version builds no new dialog, so the field still holds the dismissed earlier
        // one.
        assertTrue(activity.alertDialog === patch)
    }

    /**
     * An empty DialogFragment used as a queue entry.
     */
    class Named : DialogFragment()

    @Test
    fun dialogQueueShowsOneDialogAtATimeInOrder() {
        val activity = launch().get()
        // The first launch queues the walkthrough and shows it.
        val walkthrough = activity.currentDialog!!
        /**
         * Each queue entry pairs a name with its DialogFragment.
         */
        assertEquals("walkthrough", walkthrough.first)
        assertTrue(walkthrough.second.isAdded)
        assertEquals("AUTO_DIALOG", walkthrough.second.tag)

        val next = Named()
        activity.enqueueDialog(walkthrough.second, "walkthrough") // already on screen: ignored
        activity.enqueueDialog(next, "next")
        activity.enqueueDialog(Named(), "next") // already queued: ignored
        activity.showNextDialog() // held back while one is showing
        settle(2)
        /**
         * The queued dialog must stay unshown while the walkthrough is on screen.
         */
        assertFalse(next.isAdded)

        // Closing the walkthrough clears it from the queue, and the next queued dialog shows.
        walkthrough.second.dismiss()
        settle(2)
        assertTrue(next.isAdded)
        assertEquals("next", activity.currentDialog!!.first)
        /**
         * Once the queued dialog shows, it is no longer in the queue.
         */
        assertTrue(activity.dialogQueue.isEmpty())
    }
}
