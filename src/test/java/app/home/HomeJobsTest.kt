package app.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.help.HelpDetailFragment
import app.help.HelpListFragment
import app.news.NewsDetailFragment
import app.news.SpecialNewsDetailFragment
import app.news.NewsListFragment
import congestion.CongestionsFragment
import fm.radiocrazy.MainActivity
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonPrimitive
import media.MediaListFragment
import noticeboard.NoticeBoardFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.StandInServer

/** Jobs of the home tab, driven through the real app start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    private lateinit var server: StandInServer
    private lateinit var activity: MainActivity
    private lateinit var home: HomeFragment

    @Before
    fun start() {
        server = StandInServer().start(8080)
        val app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle(10)
        home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_recycler_view)
        var waited = 0
        while (list.adapter!!.itemCount == 0 && waited++ < 100) idle(1)
        idle(3)
    }

    @After
    fun stop() = server.stop()

    private fun idle(times: Int = 10) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun child(): Fragment? = home.childFragmentManager.findFragmentById(R.id.home_child_container)

    /** Scrolls the home list to the section of [type] so its views exist. */
    private fun showSection(type: HomeAdapter.ViewType) {
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_recycler_view)
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == type.code }
        list.scrollToPosition(position)
        idle(3)
    }

    /** Clicks the nearest clickable view holding [text] (a row or a button), as a finger would. */
    private fun click(root: View, text: String) {
        val label = views(root).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
        generateSequence<View>(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    private fun clickIn(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun homeShowsTheStoreSections() {
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_recycler_view)
        val types = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }
        assertEquals(listOf(0, 1, 2, 4, 3, 6, 7), types)
        showSection(HomeAdapter.ViewType.NEWS)
        assertTrue(texts(home.view!!).containsAll(listOf("Lineup announced", "Access guide")))
    }

    @Test
    fun tappingANewsRowOpensItsDetailAsFetchedFromTheServer() {
        server.get("news", "1").attributes["content"] = JsonPrimitive("<p>Updated on the server.</p>")
        showSection(HomeAdapter.ViewType.NEWS)
        click(home.view!!, "Lineup announced")
        idle(10)
        val detail = child() as NewsDetailFragment
        assertEquals("Updated on the server.", detail.view!!.findViewById<TextView>(R.id.news_detail_content).text.toString().trim())
        assertEquals("Lineup announced", detail.view!!.findViewById<TextView>(R.id.news_detail_title).text.toString())
    }

    @Test
    fun theSpecialNewsOpensItsDetailAsFetchedFromTheServer() {
        server.get("special_news", "1").attributes["content"] = JsonPrimitive("<p>Sold out.</p>")
        showSection(HomeAdapter.ViewType.NEWS)
        clickIn(home.view!!, R.id.home_news_special_item)
        idle(10)
        val detail = child() as SpecialNewsDetailFragment
        assertEquals("Sold out.", detail.view!!.findViewById<TextView>(R.id.special_news_detail_content).text.toString().trim())
        assertEquals("Last day tickets available", detail.view!!.findViewById<TextView>(R.id.special_news_detail_title).text.toString())
    }

    @Test
    fun aNewsWithOnlyAUrlOpensInTheBrowser() {
        showSection(HomeAdapter.ViewType.NEWS)
        click(home.view!!, "Access guide")
        assertEquals(null, child())
        assertEquals("http://127.0.0.1:8080/access", shadowOf(activity).nextStartedActivity?.data?.toString())
    }

    @Test
    fun readMoreNewsListsEveryNewsAndOpensOne() {
        showSection(HomeAdapter.ViewType.NEWS)
        clickIn(home.view!!, R.id.home_news_read_more_button)
        val list = child() as NewsListFragment
        assertTrue(texts(list.view!!).containsAll(listOf("Lineup announced", "Access guide")))
        click(list.view!!, "Lineup announced")
        assertTrue(child() is NewsDetailFragment)
    }

    @Test
    fun noticeBoardShowsNoticesAndCongestions() {
        showSection(HomeAdapter.ViewType.NOTICE_BOARD)
        clickIn(home.view!!, R.id.home_notice_board_read_more_button)
        val board = child() as NoticeBoardFragment
        assertTrue(texts(board.view!!).containsAll(listOf("Welcome to RADIO CRAZY", "Cloak service", "Entrance")))
    }

    @Test
    fun congestionsListShowsEachPlace() {
        home.onRetryClick()
        idle()
        val congestions = child() as CongestionsFragment
        assertTrue(texts(congestions.view!!).containsAll(listOf("Entrance", "Merch booth")))
    }

    @Test
    fun readMoreMediaListsTheVideos() {
        showSection(HomeAdapter.ViewType.MEDIA)
        clickIn(home.view!!, R.id.home_media_read_more_button)
        val media = child() as MediaListFragment
        assertTrue(texts(media.view!!).contains("Festival trailer"))
    }

    @Test
    fun settingsToggleNewsNotificationsAndOpenLicences() {
        home.onMenuItemClick(home.pinnedToolbar.menu.getItem(0))
        idle()
        val settings = child() as SettingsFragment
        val before = activity.store!!.state.isNewsNotificationEnabled
        val row = views(settings.view!!).filterIsInstance<TextView>().first { it.text.toString() == "News notifications" }
        val switch = views(row.parent as View).filterIsInstance<CompoundButton>().single()
        switch.performClick()
        idle()
        assertNotEquals(before, activity.store!!.state.isNewsNotificationEnabled)

        settings.view!!.findViewById<RecyclerView>(R.id.settings_recycler_view).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        idle(3)
        click(settings.view!!, "Licences")
        val licences = child() as LicenseFragment
        assertTrue(texts(licences.view!!).containsAll(listOf("AndroidX", "RxJava")))
    }

    @Test
    fun helpListOpensAHelpEntry() {
        home.showFragment(HelpListFragment(), "help_list")
        idle()
        click(child()!!.view!!, "About tickets")
        val detail = child() as HelpDetailFragment
        assertTrue(texts(detail.view!!).any { it.contains("Show your ticket at the entrance.") })
    }

    @Test
    fun informationMenuListsTheInformationPages() {
        click(home.view!!, "Information")
        val info = child() as InfoFragment
        assertTrue(texts(info.view!!).containsAll(listOf("Access", "Rules and manners")))
    }
}
