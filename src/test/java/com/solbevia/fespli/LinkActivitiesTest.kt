/*
 * Tests that the link activities open the URL passed in their intent extra. The activities run
 * under a plain Application, so no app-wide setup runs first. Each test builds its activity with a
 * URL extra and reads back, through Robolectric shadows, what the content view loaded.
 */
package com.solbevia.fespli

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LinkActivitiesTest {

    /**
     * key is the extra name each activity reads its URL from.
     */
    private fun intentFor(cls: Class<*>, key: String, url: String) =
        Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, url)

    @Test
    fun webViewActivityLoadsTheLinkedPage() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java,
            intentFor(WebViewActivity::class.java, "webview_url", "http://127.0.0.1:8080/news/1")).setup().get()
        // The WebView is the first child of the content frame, so it is the activity's content
        // view itself.
        val webView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("http://127.0.0.1:8080/news/1", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun playerActivityPlaysTheLinkedMedia() {
        val activity = Robolectric.buildActivity(PlayerActivity::class.java,
            intentFor(PlayerActivity::class.java, "player_url", "http://127.0.0.1:8080/media/1.mp4")).setup().get()
        val videoView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as VideoView
        // The shadow records the URI set on the VideoView, which shows the extra reached the
        // player.
        assertEquals("http://127.0.0.1:8080/media/1.mp4", shadowOf(videoView).videoURIString)
    }
}
