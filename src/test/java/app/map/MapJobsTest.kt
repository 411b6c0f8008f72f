package app.map

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.action.Action
import com.solbevia.fespli.model.DeepLink
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Spot detail from the server, opened by the spot's deep link. */
@RunWith(RobolectricTestRunner::class)
class MapJobsTest {

    @Test
    fun spotDeepLinkOpensItsDetailWithTheServersDescription() = CommerceApp.withServer { server ->
        server.get("spot", "2").attributes["description"] = JsonPrimitive("Noodles and curry all day.")
        val app = CommerceApp(server)
        app.idleUntil(10) { app.store.state.map.spots.isNotEmpty() }
        app.store.dispatch(Action.OpenUrl(DeepLink("radiocrazy://spots/2", DeepLink.Opener.SYSTEM)))
        app.idleUntil(10) { app.texts().contains("Noodles and curry all day.") }

        assertEquals("Food court", app.activity.findViewById<TextView>(R.id.spot_detail_title).text.toString())
        assertTrue(app.texts().contains("Noodles and curry all day."))
    }
}
