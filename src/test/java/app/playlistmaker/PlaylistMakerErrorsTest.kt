/*
 * Tests the playlist maker dialog fragment opened through its deep link. Each test instance runs a
 * JDK HttpServer on a free loopback port that answers as Apple Music. It logs each request's
 * method, path, Authorization, Music-User-Token and body. It replies 204 to any path ending in
 * /tracks and otherwise sends a 201 holding one library playlist, p.1. The Apple Music test points
 * AppleMusicPlaylistMaker.instance at it and stores a token, so one tap must send the create call
 * and then the tracks call. The helpers find the fragment by tag and scroll the parameters to the
 * services row before looking up a button.
 */
package app.playlistmaker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import app.playlistmaker.ui.PlaylistMakerFragment
import applemusic.AppleMusicPlaylistMaker
import com.solbevia.fespli.api.AppleMusicToken
import com.solbevia.fespli.model.PlaylistMakerCanceled
import com.sun.net.httpserver.HttpServer
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.Collections

/** The playlist maker: its deep link, the Apple Music playlist, a failing service says so, a cancelled sign-in ends quietly. */
@RunWith(RobolectricTestRunner::class)
class PlaylistMakerErrorsTest {

    /** What the Apple Music stand-in of this test received: "METHOD path auth user-token body". */
    private val appleMusicCalls: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Port 0 lets the system pick a free port, read back later through address.port; a backlog of
     * 0 takes the system default.
     */
    private val appleMusic = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            appleMusicCalls.add("${exchange.requestMethod} ${exchange.requestURI.path} " +
                "${exchange.requestHeaders.getFirst("Authorization")} ${exchange.requestHeaders.getFirst("Music-User-Token")} $body")
            // The create call must answer with a playlist id, which appears in the following
            // tracks path; the tracks call gets a 204 with length -1, meaning no body.
            if (exchange.requestURI.path.endsWith("/tracks")) {
                exchange.sendResponseHeaders(204, -1)
            } else {
                val reply = """{"data":[{"id":"p.1","type":"library-playlists","attributes":{"name":"Mix"}}]}""".toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(201, reply.size.toLong())
                exchange.responseBody.write(reply)
            }
            // Closing the exchange ends the response; the context is registered and the server
            // started while the field is built, so every test gets its own server.
            exchange.close()
        }
        start()
    }

    /**
     * Stops the server without delay after every test, so its port and thread do not outlive the
     * test.
     */
    @After
    fun stop() = appleMusic.stop(0)

    private fun CommerceApp.maker() = activity.supportFragmentManager.findFragmentByTag("playlist_maker")

    /** Opens the maker by its deep link; returns its root view once the parameters are there. */
    private fun CommerceApp.openMaker(): View {
        open("playlist_maker")
        idleUntil(10) { maker()?.view?.findViewById<View>(R.id.playlist_maker_parameters_recycler_view) != null }
        return maker()!!.requireView()
    }

    /** Scrolls the parameters to their last row, the services, and returns its button [id]. */
    private fun CommerceApp.serviceButton(root: View, id: Int): View {
        val list = root.findViewById<RecyclerView>(R.id.playlist_maker_parameters_recycler_view)
        // The services row is the adapter's last item, and the recycler builds views only for rows
        // on screen, so its buttons exist only after this scroll.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idleUntil(5) { root.findViewById<View>(id) != null }
        return root.findViewById(id)
    }

    @Test
    fun deepLinkOpensThePlaylistMakerWithItsParameters() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        val root = app.openMaker()
        val maker = app.maker()
        assertTrue(maker is PlaylistMakerFragment && maker.dialog!!.isShowing)
        assertTrue(root.findViewById<RecyclerView>(R.id.playlist_maker_parameters_recycler_view).adapter!!.itemCount > 0)
    }

    @Test
    fun appleMusicButtonCreatesThePlaylistWithTheArtistsTracks() = CommerceApp.withServer { server ->
        server.get("artist", "1").attributes["apple_music_track_ids"] = JsonArray(listOf(JsonPrimitive("am1")))
        server.get("artist", "3").attributes["apple_music_track_ids"] = JsonArray(listOf(JsonPrimitive("am3")))
        val app = CommerceApp(server)
        AppleMusicPlaylistMaker.instance = AppleMusicPlaylistMaker(app.activity.application, "http://127.0.0.1:${appleMusic.address.port}/")
        val root = app.openMaker()
        // Set after the maker is open, with an expiry an hour ahead, so the maker holds a current
        // token when the button is tapped.
        app.store.state.stores.userStore.appleMusicToken =
            AppleMusicToken("dev-token", "user-token", 3600, System.currentTimeMillis() + 3_600_000)

        app.serviceButton(root, R.id.playlist_maker_parameter_services_apple_music).performClick()
        app.idleUntil(10) { root.findViewById<View>(R.id.playlist_maker_result_message) != null }

        assertEquals(2, appleMusicCalls.size)
        assertTrue(appleMusicCalls[0], appleMusicCalls[0].startsWith("POST /v1/me/library/playlists Bearer dev-token user-token"))
        assertTrue(appleMusicCalls[1], appleMusicCalls[1].startsWith("POST /v1/me/library/playlists/p.1/tracks Bearer dev-token user-token"))
        // Both artists' track ids, am1 before am3, must be in the tracks request body.
        assertTrue(appleMusicCalls[1], Regex("am1.*am3").containsMatchIn(appleMusicCalls[1]))
        assertTrue(root.findViewById<View>(R.id.playlist_maker_result_message).isShown)
    }

    @Test
    fun failedSpotifyStepShowsTheFailureAndACancelledSignInShowsNothing() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        val root = app.openMaker()
        val failed = app.activity.getString(R.string.playlist_maker_failed)

        // The stand-in serves no Spotify sign-in details, so the first step fails.
        app.serviceButton(root, R.id.playlist_maker_parameter_services_spotify).performClick()
        app.idleUntil(10) { failed in app.texts() }
        assertEquals(1, app.texts().count { it == failed })

        // Spotify's sign-in screen closed without an answer (MainActivity.onActivityResult): no second failure.
        app.store.dispatch(Action.FailToReceiveSpotifyAuthorizationCode(PlaylistMakerCanceled()))
        app.idle(0.5)
        assertEquals(1, app.texts().count { it == failed })
    }
}
