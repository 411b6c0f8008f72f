/*
 * Runs home-tab jobs through a full CommerceApp start against a StandInServer. onHome sets the
 * shared app and home fields, waits until the home list has items, then runs the test body. Tests
 * change server records either in setUp, before the app starts, or inside the body, after the list
 * has loaded. Inside the body, showSection scrolls a section into existence, click and clickIn tap
 * like a finger and idle afterwards, and child reads whatever HomeFragment placed in its child
 * container. The helpers use app and home, so they only work inside an onHome body.
 */
package app.home

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.help.HelpDetailFragment
import app.help.HelpListFragment
import app.news.NewsDetailFragment
import app.news.SpecialNewsDetailFragment
import app.news.NewsListFragment
import com.solbevia.fespli.model.CongestionStatus
import com.solbevia.fespli.view.home.BannerView
import congestion.CongestionsFragment
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import merch.CommerceApp
import media.MediaListFragment
import noticeboard.NoticeBoardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.Res
import stubs.StandInServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Jobs of the home tab, driven through the real app start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    /**
     * Both are lateinit and set only by onHome, so touching them outside its body throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var app: CommerceApp
    private lateinit var home: HomeFragment
    /**
     * These getters read through app on every use, so they always follow the app that onHome built
     * last.
     */
    private val server get() = app.server
    private val activity get() = app.activity

    /** Starts the app (on the server as [setUp] leaves it) and runs [test] once the home list shows its sections. */
    private fun onHome(picasso: Boolean = false, setUp: (StandInServer) -> Unit = {}, test: () -> Unit) = CommerceApp.withServer { server ->
        setUp(server)
        // setUp has already run at this point, so any record changed there is what the app fetches
        // on start; picasso is handed to CommerceApp unchanged.
        app = CommerceApp(server, picasso)
        // single() fails at once if the start screen has no HomeFragment or more than one.
        home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_recycler_view)
        // Waits, within idleUntil's bound of 10, for at least one list item; the short idle after
        // it lets the rows lay out before the test looks at them.
        app.idleUntil(10) { list.adapter!!.itemCount > 0 }
        app.idle(0.3)
        test()
    }

    /**
     * isShown checks visibility up the parent chain, so text inside a hidden ancestor is left out.
     */
    private fun texts(v: View) = CommerceApp.all(v).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * Null when nothing is open in the container; the browser-link test depends on that.
     */
    private fun child(): Fragment? = home.childFragmentManager.findFragmentById(R.id.home_child_container)

    /** Scrolls the home list to the section of [type] so its views exist. */
    private fun showSection(type: HomeAdapter.ViewType) {
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_recycler_view)
        // Matches the adapter's view type against type.code; first() throws if no position has
        // that section.
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == type.code }
        // RecyclerView only creates views near the visible range, so the section is scrolled to
        // before its views are searched.
        list.scrollToPosition(position)
        app.idle(0.3)
    }

    /** Clicks the nearest clickable view holding [text] (a row or a button), as a finger would. */
    private fun click(root: View, text: String) {
        val label = CommerceApp.all(root).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
        // Starts at the label itself and climbs through its parents; first() throws if nothing in
        // that chain has a click listener.
        generateSequence<View>(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Idles after the click so fragment transactions and any server fetch can finish before
        // the test reads the result.
        app.idle(1.0)
    }

    private fun clickIn(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        app.idle(1.0)
    }

    @Test
    fun homeShowsTheStoreSections() = onHome {
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_recycler_view)
        val types = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }
        // Compares the raw view-type code of every position, so it pins both which sections exist
        // and their order, with 4 before 3.
        assertEquals(listOf(0, 1, 2, 4, 3, 6, 7), types)
        showSection(HomeAdapter.ViewType.NEWS)
        assertTrue(texts(home.view!!).containsAll(listOf("Lineup announced", "Access guide")))
    }

    @Test
    fun tappingANewsRowOpensItsDetailAsFetchedFromTheServer() = onHome {
        // The record is changed after the home list has loaded, so the expected text only appears
        // if opening the detail fetches the news again.
        server.get("news", "1").attributes["content"] = JsonPrimitive("<p>Updated on the server.</p>")
        showSection(HomeAdapter.ViewType.NEWS)
        click(home.view!!, "Lineup announced")
        app.idle(1.0)
        // The cast throws if the container holds another fragment or none.
        val detail = child() as NewsDetailFragment
        // trim removes the whitespace around the text rendered from the paragraph markup.
        assertEquals("Updated on the server.", detail.view!!.findViewById<TextView>(R.id.news_detail_content).text.toString().trim())
        assertEquals("Lineup announced", detail.view!!.findViewById<TextView>(R.id.news_detail_title).text.toString())
    }

    @Test
    fun theNewsDetailShowsBelowTheToolbarWithAnOpenInBrowserItemTheNextChildDoesNotKeep() = onHome {
        // A missing menu item counts as hidden.
        fun chromeShown() = activity.toolbar.menu.findItem(R.id.menu_chrome)?.isVisible == true
        showSection(HomeAdapter.ViewType.NEWS)
        click(home.view!!, "Lineup announced")
        val title = child()!!.view!!.findViewById<TextView>(R.id.news_detail_title)
        // Index 1 of getLocationInWindow is the y position in window coordinates.
        val top = { v: View -> IntArray(2).also(v::getLocationInWindow)[1] }
        // The title's top must be at or below the toolbar's bottom edge, so the toolbar cannot
        // cover it.
        assertTrue(top(title) >= top(activity.toolbar) + activity.toolbar.height)
        assertTrue(chromeShown())
        // Going back, then opening another child through onRetryClick, checks that the next screen
        // drops the browser item.
        activity.onBackPressed()
        home.onRetryClick()
        app.idle(1.0)
        assertFalse(chromeShown())
    }

    @Test
    fun theSpecialNewsOpensItsDetailAsFetchedFromTheServer() = onHome {
        server.get("special_news", "1").attributes["content"] = JsonPrimitive("<p>Sold out.</p>")
        showSection(HomeAdapter.ViewType.NEWS)
        // The special news is found by view id instead of by a text row.
        clickIn(home.view!!, R.id.home_news_special_item)
        app.idle(1.0)
        val detail = child() as SpecialNewsDetailFragment
        assertEquals("Sold out.", detail.view!!.findViewById<TextView>(R.id.special_news_detail_content).text.toString().trim())
        assertEquals("Last day tickets available", detail.view!!.findViewById<TextView>(R.id.special_news_detail_title).text.toString())
    }

    @Test
    fun aNewsWithOnlyAUrlOpensInTheBrowser() = onHome {
        showSection(HomeAdapter.ViewType.NEWS)
        click(home.view!!, "Access guide")
        // No fragment is opened; the link goes out as a started activity intent instead.
        assertEquals(null, child())
        assertEquals("http://127.0.0.1:8080/access", shadowOf(activity).nextStartedActivity?.data?.toString())
    }

    @Test
    fun readMoreNewsListsEveryNewsAndOpensOne() = onHome {
        showSection(HomeAdapter.ViewType.NEWS)
        clickIn(home.view!!, R.id.home_news_read_more_button)
        val list = child() as NewsListFragment
        assertTrue(texts(list.view!!).containsAll(listOf("Lineup announced", "Access guide")))
        // A row in the full list opens the same detail fragment in the same container.
        click(list.view!!, "Lineup announced")
        assertTrue(child() is NewsDetailFragment)
    }

    @Test
    fun noticeBoardShowsNoticesAndCongestions() = onHome {
        showSection(HomeAdapter.ViewType.NOTICE_BOARD)
        clickIn(home.view!!, R.id.home_notice_board_read_more_button)
        val board = child() as NoticeBoardFragment
        // Highest priority first, in the server's order.
        assertEquals(listOf("Welcome to RADIO CRAZY", "Cloak service", "Entrance", "Merch booth"),
            texts(board.view!!).filter { it in listOf("Welcome to RADIO CRAZY", "Cloak service", "Entrance", "Merch booth") })
    }

    @Test
    fun congestionsListShowsEachPlace() = onHome {
        // onRetryClick opens the congestions list in the child container, which the cast below
        // requires.
        home.onRetryClick()
        app.idle(1.0)
        val congestions = child() as CongestionsFragment
        assertTrue(texts(congestions.view!!).containsAll(listOf("Entrance", "Merch booth")))
        // Each row shows its status icon, and every status the server may send has one.
        val icons = CommerceApp.all(congestions.view!!).filter { it.id == R.id.home_congestion_item_icon }.map { (it as ImageView).drawable }
        // Exactly two rows are expected, and each must have a drawable.
        assertTrue(icons.size == 2 && icons.all { it != null })
        // Covers every CongestionStatus value, including ones the seeded places do not use.
        assertTrue(CongestionStatus.values().all { it.getIcon(activity) != null })
    }

    /**
     * The setUp writes a 40 by 20 all-red PNG to the server's uploads, points the existing banner
     * at it, and adds a sponsor with the same image plus a sponsors home item that lists that
     * sponsor, so both sections have the image to load.
     */
    @Test
    fun bannersAndSponsorsShowTheirImages() = onHome(picasso = true, setUp = { server ->
        server.uploads["red.png"] = ByteArrayOutputStream().also { out ->
            ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB).apply { graphics.apply { color = java.awt.Color.RED; fillRect(0, 0, 40, 20) } }, "png", out)
        }.toByteArray()
        val image = buildJsonObject { put("url", "${server.baseUrl}uploads/red.png"); put("width", 40); put("height", 20) }
        server.get("banner", "1").attributes["image"] = image
        val sponsor = server.add("sponsor", mapOf("label" to JsonPrimitive("Sponsor"), "name" to JsonPrimitive("Drinks"), "priority" to JsonPrimitive(1), "banner_image" to image))
        server.add("home_item", mapOf("priority" to JsonPrimitive(30), "item_type" to JsonPrimitive("sponsors")), mapOf("records" to Res.refs("sponsor", listOf(sponsor.id))))
    }) {
        listOf(HomeAdapter.ViewType.BANNER, HomeAdapter.ViewType.SPONSOR_BANNER).forEach { type ->
            showSection(type)
            // A lambda, so every call looks at the views as they are at that moment.
            val images = { CommerceApp.all(home.view!!).filterIsInstance<BannerView>().filter { it.isShown }.map { it.getImageView() } }
            // Only a BitmapDrawable whose centre pixel is red counts, which proves the uploaded
            // image was drawn; any other drawable gives null and fails the check.
            val loaded = { images().isNotEmpty() && images().all { (it.drawable as? BitmapDrawable)?.bitmap?.let { b -> b.getPixel(b.width / 2, b.height / 2) } == Color.RED } }
            app.idleUntil(10, loaded)
            // Repeats the check after waiting, with the section type as the failure message.
            assertTrue("$type", loaded())
        }
    }

    @Test
    fun readMoreMediaListsTheVideos() = onHome {
        showSection(HomeAdapter.ViewType.MEDIA)
        clickIn(home.view!!, R.id.home_media_read_more_button)
        val media = child() as MediaListFragment
        assertTrue(texts(media.view!!).contains("Festival trailer"))
    }

    @Test
    fun helpListOpensAHelpEntry() = onHome {
        // Opens the help list straight through showFragment; no home row is tapped.
        home.showFragment(HelpListFragment(), "help_list")
        app.idle(1.0)
        click(child()!!.view!!, "About tickets")
        val detail = child() as HelpDetailFragment
        assertTrue(texts(detail.view!!).any { it.contains("Show your ticket at the entrance.") })
    }

    @Test
    fun informationMenuListsTheInformationPages() = onHome {
        // Taps the home menu's Information entry, which must open an InfoFragment in the child
        // container.
        click(home.view!!, "Information")
        val info = child() as InfoFragment
        assertTrue(texts(info.view!!).containsAll(listOf("Access", "Rules and manners")))
    }
}
