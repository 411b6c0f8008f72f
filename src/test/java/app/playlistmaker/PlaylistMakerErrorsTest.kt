package app.playlistmaker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.PlaylistMakerCanceled
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A failing service says so; a cancelled sign-in ends quietly. */
@RunWith(RobolectricTestRunner::class)
class PlaylistMakerErrorsTest {

    @Test
    fun failedSpotifyStepShowsTheFailureAndACancelledSignInShowsNothing() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.store.dispatch(Action.OpenUrl(DeepLink("radiocrazy://playlist_maker", DeepLink.Opener.SYSTEM)))
        val root = { app.activity.supportFragmentManager.findFragmentByTag("playlist_maker")?.view }
        app.idleUntil(10) { root()?.findViewById<View>(R.id.playlist_maker_parameters_recycler_view) != null }
        val list = root()!!.findViewById<RecyclerView>(R.id.playlist_maker_parameters_recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        app.idleUntil(5) { root()!!.findViewById<View>(R.id.playlist_maker_parameter_services_spotify) != null }
        val failed = app.activity.getString(R.string.playlist_maker_failed)

        // The stand-in serves no Spotify sign-in details, so the first step fails.
        root()!!.findViewById<View>(R.id.playlist_maker_parameter_services_spotify).performClick()
        app.idleUntil(10) { failed in app.texts() }
        assertEquals(1, app.texts().count { it == failed })

        // Spotify's sign-in screen closed without an answer (MainActivity.onActivityResult): no second failure.
        app.store.dispatch(Action.FailToReceiveSpotifyAuthorizationCode(PlaylistMakerCanceled()))
        app.idle(0.5)
        assertEquals(1, app.texts().count { it == failed })
    }
}
