/*
 * Robolectric tests of start-up and JSON decoding. The first test builds MainActivity and polls
 * the application's store until the timetable and map have data, then requires all five sections
 * to be non-empty. The second test decodes a news payload with the app's JSON settings.
 */
package startup

import android.content.Intent
import android.os.Looper
import app.network.createJson
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.api.NewsAttributes
import kotlinx.serialization.decodeFromString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Started with no server at all, the app shows the festival's bundled data. */
@RunWith(RobolectricTestRunner::class)
class BundledStartTest {

    @Test
    fun offlineStartFillsTheStateWithTheBundledFestival() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(fm.radiocrazy.MainActivity::class.java, Intent(app, fm.radiocrazy.MainActivity::class.java)).setup().get()
        val store = (activity.application as FespliApplication).store
        // Each round advances the paused main looper by 100 ms and then sleeps 100 ms of real
        // time, for at most 150 rounds (about 15 s). return@repeat only skips the current round,
        // so once dates and spots exist the remaining rounds do nothing.
        repeat(150) {
            if (store.state.timetable.dates.isNotEmpty() && store.state.map.spots.isNotEmpty()) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        val state = store.state
        assertTrue(state.home.items.isNotEmpty())
        assertTrue(state.timetable.dates.isNotEmpty())
        assertTrue(state.map.spots.isNotEmpty())
        assertTrue(state.lineup.sections.isNotEmpty())
        assertTrue(state.media.isNotEmpty())
    }

    @Test
    fun theJsonRulesIgnoreUnknownKeysAndReadEpochSeconds() {
        val news = createJson().decodeFromString<NewsAttributes>(
            """{"title": "T", "published_at": 1796094000, "url": null, "added_later": 1}""")
        // 1796094000 seconds × 1000 = 1796094000000 ms. The extra added_later key must not make
        // decoding fail.
        assertEquals(1796094000000L, news.publishedAt.time)
        assertNull(news.url)
    }
}
