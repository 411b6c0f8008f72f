package fm.radiocrazy

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.StandInServer

/**
 * The start command (README): `mvn test -Dtest=StartApp [-Dlink=radiocrazy://...]`.
 *
 * Robolectric is the device here. This launcher starts the stand-in server on 127.0.0.1:8080, builds the real
 * Application and MainActivity (with the deep link as the intent's data, the way Android hands one over), lets the
 * main looper and the app's background work run, prints what the screen shows and writes
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StandInServer().start(8080)
        try {
            val context = RuntimeEnvironment.getApplication()
            val intent = Intent(context, MainActivity::class.java)
            System.getProperty("link")?.takeIf { it.isNotBlank() }?.let {
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(it)
            }
            val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            val seconds = System.getProperty("seconds")?.toIntOrNull() ?: 5
            repeat(seconds * 10) {
                // The app's clock moves with the looper: delayed start-up work runs as the time passes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            val activity = controller.get()
            val root = activity.window.decorView
            println("== ${context.javaClass.name} started ${activity.javaClass.name}")
            views(root).filterIsInstance<Toolbar>().firstOrNull { it.isShown }?.let { println("toolbar: ${it.title}") }
            views(root).filterIsInstance<BottomNavigationView>().firstOrNull()?.let { nav ->
                println("tab: ${nav.menu.findItem(nav.selectedItemId)?.title}")
            }
            views(root).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }
                .forEach { println("text: ${it.text}") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
