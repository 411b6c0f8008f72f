package app.home

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.help.HelpDetailFragment
import app.help.HelpListFragment
import app.news.NewsDetailFragment
import app.news.SpecialNewsDetailFragment
import app.news.NewsListFragment
import congestion.CongestionsFragment
import fm.radiocrazy.R
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import media.MediaListFragment
import noticeboard.NoticeBoardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Jobs of the home tab, driven through the real app start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    private lateinit var app: CommerceApp
    private lateinit var home: HomeFragment
    private val server get() = app.server
    private val activity get() = app.activity

    /** Starts the app and runs [test] once the home list shows its sections. */
    private fun onHome(test: () -> Unit) = CommerceApp.withServer { server ->
        app = CommerceApp(server)
        home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_recycler_view)
        app.idleUntil(10) { list.adapter!!.itemCount > 0 }
        app.idle(0.3)
        test()
    }

    private fun texts(v: View) = CommerceApp.all(v).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun child(): Fragment? = home.childFragmentManager.findFragmentById(R.id.home_child_container)

    /** Scrolls the home list to the section of [type] so its views exist. */
    private fun showSection(type: HomeAdapter.ViewType) {
        val list = home.view!!.findViewById<RecyclerView>(R.id.home_recycler_view)
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == type.code }
        list.scrollToPosition(position)
        app.idle(0.3)
    }

    /** Clicks the nearest clickable view holding [text] (a row or a button), as a finger would. */
    private fun click(root: View, text: String) {
        val label = CommerceApp.all(root).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
        generateSequence<View>(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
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
        assertEquals(listOf(0, 1, 2, 4, 3, 6, 7), types)
        showSection(HomeAdapter.ViewType.NEWS)
        assertTrue(texts(home.view!!).containsAll(listOf("Lineup announced", "Access guide")))
    }

    @Test
    fun tappingANewsRowOpensItsDetailAsFetchedFromTheServer() = onHome {
        server.get("news", "1").attributes["content"] = JsonPrimitive("<p>Updated on the server.</p>")
        showSection(HomeAdapter.ViewType.NEWS)
        click(home.view!!, "Lineup announced")
        app.idle(1.0)
        val detail = child() as NewsDetailFragment
        assertEquals("Updated on the server.", detail.view!!.findViewById<TextView>(R.id.news_detail_content).text.toString().trim())
        assertEquals("Lineup announced", detail.view!!.findViewById<TextView>(R.id.news_detail_title).text.toString())
    }

    @Test
    fun theSpecialNewsOpensItsDetailAsFetchedFromTheServer() = onHome {
        server.get("special_news", "1").attributes["content"] = JsonPrimitive("<p>Sold out.</p>")
        showSection(HomeAdapter.ViewType.NEWS)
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
        assertEquals(null, child())
        assertEquals("http://127.0.0.1:8080/access", shadowOf(activity).nextStartedActivity?.data?.toString())
    }

    @Test
    fun readMoreNewsListsEveryNewsAndOpensOne() = onHome {
        showSection(HomeAdapter.ViewType.NEWS)
        clickIn(home.view!!, R.id.home_news_read_more_button)
        val list = child() as NewsListFragment
        assertTrue(texts(list.view!!).containsAll(listOf("Lineup announced", "Access guide")))
        click(list.view!!, "Lineup announced")
        assertTrue(child() is NewsDetailFragment)
    }

    @Test
    fun noticeBoardShowsNoticesAndCongestions() = onHome {
        showSection(HomeAdapter.ViewType.NOTICE_BOARD)
        clickIn(home.view!!, R.id.home_notice_board_read_more_button)
        val board = child() as NoticeBoardFragment
        assertTrue(texts(board.view!!).containsAll(listOf("Welcome to RADIO CRAZY", "Cloak service", "Entrance")))
    }

    @Test
    fun congestionsListShowsEachPlace() = onHome {
        home.onRetryClick()
        app.idle(1.0)
        val congestions = child() as CongestionsFragment
        assertTrue(texts(congestions.view!!).containsAll(listOf("Entrance", "Merch booth")))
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
        home.showFragment(HelpListFragment(), "help_list")
        app.idle(1.0)
        click(child()!!.view!!, "About tickets")
        val detail = child() as HelpDetailFragment
        assertTrue(texts(detail.view!!).any { it.contains("Show your ticket at the entrance.") })
    }

    @Test
    fun informationMenuListsTheInformationPages() = onHome {
        click(home.view!!, "Information")
        val info = child() as InfoFragment
        assertTrue(texts(info.view!!).containsAll(listOf("Access", "Rules and manners")))
    }
}
