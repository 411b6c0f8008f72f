package app.playlistmaker

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.playlistmaker.ui.PlaylistMakerFragment
import applemusic.AppleMusicPlaylistMaker
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.api.AppleMusicToken
import com.sun.net.httpserver.HttpServer
import fm.radiocrazy.MainActivity
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class PlaylistMakerFragmentTest {

    private val server = StandInServer().start(8080)

    /** What the Apple Music stand-in of this test received: "METHOD path auth user-token body". */
    private val appleMusicCalls: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val appleMusic = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            appleMusicCalls.add("${exchange.requestMethod} ${exchange.requestURI.path} " +
                "${exchange.requestHeaders.getFirst("Authorization")} ${exchange.requestHeaders.getFirst("Music-User-Token")} $body")
            if (exchange.requestURI.path.endsWith("/tracks")) {
                exchange.sendResponseHeaders(204, -1)
            } else {
                val reply = """{"data":[{"id":"p.1","type":"library-playlists","attributes":{"name":"Mix"}}]}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(201, reply.size.toLong())
                exchange.responseBody.write(reply)
            }
            exchange.close()
        }
        start()
    }

    @After
    fun stop() {
        appleMusic.stop(0)
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** A view by id, or null while it is not there. */
    private fun View.find(id: Int): View? = findViewById(id)

    private fun openByDeepLink(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("radiocrazy://playlist_maker"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("playlist_maker")?.view?.find(R.id.playlist_maker_parameters_recycler_view) != null }
        return activity
    }

    @Test
    fun deepLinkOpensThePlaylistMakerWithItsParameters() {
        val activity = openByDeepLink()
        val maker = activity.supportFragmentManager.findFragmentByTag("playlist_maker")
        assertTrue(maker is PlaylistMakerFragment && maker.dialog!!.isShowing)
        assertTrue(maker!!.requireView().findViewById<RecyclerView>(R.id.playlist_maker_parameters_recycler_view).adapter!!.itemCount > 0)
    }

    @Test
    fun appleMusicButtonCreatesThePlaylistWithTheArtistsTracks() {
        server.get("artist", "1").attributes["apple_music_track_ids"] = JsonArray(listOf(JsonPrimitive("am1")))
        server.get("artist", "3").attributes["apple_music_track_ids"] = JsonArray(listOf(JsonPrimitive("am3")))
        val app = RuntimeEnvironment.getApplication() as FespliApplication
        AppleMusicPlaylistMaker.instance = AppleMusicPlaylistMaker(app, "http://127.0.0.1:${appleMusic.address.port}/")
        val activity = openByDeepLink()
        app.store.state.stores.userStore.appleMusicToken =
            AppleMusicToken("dev-token", "user-token", 3600, System.currentTimeMillis() + 3_600_000)
        val root = activity.supportFragmentManager.findFragmentByTag("playlist_maker")!!.requireView()
        val list = root.findViewById<RecyclerView>(R.id.playlist_maker_parameters_recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idleUntil { root.find(R.id.playlist_maker_parameter_services_apple_music) != null }

        root.findViewById<View>(R.id.playlist_maker_parameter_services_apple_music).performClick()
        idleUntil { root.find(R.id.playlist_maker_result_message) != null }

        assertEquals(2, appleMusicCalls.size)
        assertTrue(appleMusicCalls[0], appleMusicCalls[0].startsWith("POST /v1/me/library/playlists Bearer dev-token user-token"))
        assertTrue(appleMusicCalls[1], appleMusicCalls[1].startsWith("POST /v1/me/library/playlists/p.1/tracks Bearer dev-token user-token"))
        assertTrue(appleMusicCalls[1], Regex("am1.*am3").containsMatchIn(appleMusicCalls[1]))
        assertTrue(root.findViewById<View>(R.id.playlist_maker_result_message).isShown)
    }
}
