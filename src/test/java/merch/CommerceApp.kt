package merch

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.model.DeepLink
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.Res
import stubs.StandInServer
import stubs.str

/** Starts the real app against the stand-in server, the way StartApp does, for the commerce tests. */
class CommerceApp(val server: StandInServer, picasso: Boolean = false, signUp: Boolean = true) {
    /** The started activity's controller (its newIntent hands a link to the running activity, as Android does). */
    val controller: ActivityController<fm.radiocrazy.MainActivity> = run {
        // The platform installs the manifest's content providers (Picasso's among them); Robolectric leaves that to the test.
        if (picasso) Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.buildActivity(fm.radiocrazy.MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), fm.radiocrazy.MainActivity::class.java)).setup()
    }
    val activity: fm.radiocrazy.MainActivity get() = controller.get()
    val store get() = (activity.application as FespliApplication).store

    init {
        idleUntil(10) { store.state.api != null }
        // The app signs its device up (Action.Logout with no stored token) when UserUpdater asks; do it now, unless [signUp] is off.
        if (signUp && server.all("user").isEmpty()) store.dispatch(Action.Logout)
        if (signUp) idleUntil(10) { server.all("user").isNotEmpty() && store.state.user.id == server.all("user").first().id }
        idle(1.0)
    }


    /** The app's own user on the server (the one its device token belongs to). */
    val user: Res get() = server.all("user").first()
    val token: String get() = (user.attributes["tokens"] as JsonArray).first().str()!!

    /** Signs in the way the server supports it: the account gets an e-mail address and the app fetches its user again. */
    fun signIn() {
        user.attributes["email"] = JsonPrimitive("fan@example.com")
        store.dispatch(Action.FetchUser)
        idleUntil(10) { store.state.user.email != null }
    }

    /** Calls the stand-in as the app's user would (for setting up what the test starts from). */
    fun call(method: String, path: String, body: String): String {
        val (status, bytes) = server.handle(method, path, null,
            mapOf("authorization" to "Bearer $token", "content-type" to "application/json"), body.toByteArray())
        check(status == 200) { "$method $path -> $status ${String(bytes)}" }
        return String(bytes)
    }

    /** Runs the main looper 100 ms on (its clock included, so postDelayed work runs) while the Rx io threads work. */
    private fun step() { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(100) }

    fun idle(seconds: Double) = repeat((seconds * 10).toInt()) { step() }

    fun idleUntil(seconds: Int, done: () -> Boolean) {
        repeat(seconds * 10) { if (done()) return; step() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Every view in the activity window and in open dialogs. */
    fun views(): List<View> = (listOf(activity.window.decorView) + org.robolectric.shadows.ShadowDialog.getShownDialogs()
        .mapNotNull { it.window?.decorView }).flatMap { all(it) }

    fun texts(): List<String> = views().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    fun viewWithText(text: String): View = views().filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }

    /** The first shown view with [id]. */
    fun shown(id: Int): View = views().first { it.id == id && it.isShown }

    /** The laid-out rows of the list [listId] in the activity window (none while it is not there). */
    fun rows(listId: Int): List<View> = (activity.window.decorView.findViewById<View>(listId) as RecyclerView?)
        ?.let { list -> (0 until list.childCount).map(list::getChildAt) }.orEmpty()

    /** Selects the bottom navigation item [itemId] (R.id.navigation_...), as a tap on it does. */
    fun tab(itemId: Int) {
        activity.findViewById<BottomNavigationView>(fm.radiocrazy.R.id.main_bottom_navigation).selectedItemId = itemId
    }

    /** Opens the in-app link [path] ("merches/1", "artists/3") under the tenant's scheme, as a tapped link does. */
    fun open(path: String) = store.dispatch(Action.OpenUrl(DeepLink.create(path, activity)!!))

    /** Clicks the view with [id] in the smallest row around the text [text] (a row's tap target beside its title). */
    fun clickNear(text: String, id: Int) {
        val target = generateSequence(viewWithText(text)) { it.parent as? View }
            .firstNotNullOf { row -> all(row).firstOrNull { it.id == id && it.isShown } }
        target.performClick()
    }

    companion object {
        fun all(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

        /** Runs [block] with a default uncaught-exception handler (a phone ends the app on one) and returns what reached it. */
        fun uncaught(block: () -> Unit): List<Throwable> {
            val thrown = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
            try { block() } finally { Thread.setDefaultUncaughtExceptionHandler(previous) }
            return thrown
        }

        fun <T> withServer(block: (StandInServer) -> T): T {
            val server = StandInServer().start(8080)
            try { return block(server) } finally {
                server.stop()
                // Picasso keeps its singleton and its provider's context in statics, which would outlive this test's Application.
                listOf(Picasso::class.java to "singleton", PicassoProvider::class.java to "context")
                    .forEach { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.set(null, null) }
            }
        }
    }
}
