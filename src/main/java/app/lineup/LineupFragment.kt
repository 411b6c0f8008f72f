package app.lineup

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import app.action.AppState
import app.action.LineupEvent
import app.action.ViewEvent
import app.artistdetail.ArtistDetailFragment
import app.festival.LineupItem
import app.festival.LinkTarget
import app.festival.Route
import app.main.BackStackFragmentView
import app.main.Labeled
import app.main.MainActivity
import app.main.getDividerDrawable
import app.main.getStringByName
import app.main.hideKeyboard
import app.main.setGone
import app.main.setVisible
import app.parcel.AppHelpers
import app.ui.TextBinding
import app.ui.widgets.SkippableDividerItemDecoration
import bindings.FragmentLineupBinding
import com.google.android.material.tabs.TabLayout
import com.solbevia.fespli.model.DeepLink
import feature.LineupFilter
import fm.radiocrazy.R
import state.store.Subscription

/**
 * The lineup tab: the artists of state.lineup in their sections, with a search field, date and
 * section tabs, like buttons and the recommended artists carousel. An artist opens its detail in
 * this tab's child container.
 */
class LineupFragment : Fragment(), BackStackFragmentView, LineupListener, FragmentManager.OnBackStackChangedListener,
    TabLayout.OnTabSelectedListener, TextWatcher, TextView.OnEditorActionListener {

    lateinit var recyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var content: View
    lateinit var searchText: EditText
    lateinit var dateTabs: TabLayout
    lateinit var sectionTabs: TabLayout
    lateinit var emptyText: TextView
    var subscription: Subscription? = null
    @JvmField var pendingLink: DeepLink? = null
    val handler = Handler(Looper.getMainLooper())

    /** What the list shows of the lineup; the query comes back from the store as SearchedLineup. */
    val filter = LineupFilter()

    /**
     * Handed to the adapter once, so it is refilled in place and never reassigned.
     */
    private val rows: ArrayList<LineupRow> = arrayListOf()

    /** Set while the tabs are rebuilt, so their selection callbacks change no filter. */
    private var updatingTabs = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentLineupBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_lineup, container, false)
        val state = AppHelpers.getActivityHost(this)?.state
        binding.colors = state?.colors
        binding.strings = state?.strings
        binding.drawables = state?.drawables
        val view = binding.root
        content = view.findViewById(R.id.lineup_content)
        searchText = view.findViewById(R.id.lineup_search_text)
        dateTabs = view.findViewById(R.id.lineup_date_tabs)
        sectionTabs = view.findViewById(R.id.lineup_section_tabs)
        recyclerView = view.findViewById(R.id.lineup_recycler_view)
        emptyText = view.findViewById(R.id.lineup_empty_text)
        context?.getStringByName("lineup_search_hint")?.let { searchText.hint = it }
        context?.getStringByName("lineup_empty")?.let { emptyText.text = it }
        childFragmentManager.addOnBackStackChangedListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dropping an earlier subscription keeps a recreated view from rendering twice.
        subscription?.unsubscribe()
        subscription = AppHelpers.getActivityHost(this)?.subscribe(::render)

        layoutManager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = layoutManager
        val divider = SkippableDividerItemDecoration(view.context, LinearLayoutManager.VERTICAL)
        view.context.getDividerDrawable()?.let { divider.setDrawable(it) }
        recyclerView.addItemDecoration(divider)
        recyclerView.adapter = LineupAdapter(rows, this)

        searchText.setText(filter.query)
        searchText.addTextChangedListener(this)
        searchText.setOnEditorActionListener(this)
        dateTabs.addOnTabSelectedListener(this)
        sectionTabs.addOnTabSelectedListener(this)

        updateTabs()
        rebuildRows()
        updateContentVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
        childFragmentManager.removeOnBackStackChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        // A link that came before the view existed is shown once the screen is up.
        handler.post {
            pendingLink?.let {
                pendingLink = null
                showLink(it)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Recommended artists carry no event of their own; they are read again when the tab
        // comes back.
        if (!hidden && view != null) {
            rebuildRows()
        }
    }

    private fun render(event: ViewEvent, state: AppState) {
        when (event) {
            is ViewEvent.Lineup -> when (val lineupEvent = event.lineup) {
                is LineupEvent.LikedChanged -> {
                    // The store has already changed the slot in place; the rows of that artist and
                    // the carousel are redrawn.
                    rows.forEachIndexed { index, row ->
                        if (row is LineupRow.RecommendedArtists ||
                            (row is LineupRow.Item && row.item.artistId == lineupEvent.item.artistId)
                        ) {
                            recyclerView.adapter?.notifyItemChanged(index)
                        }
                    }
                }
                is LineupEvent.SearchedLineup -> {
                    filter.query = lineupEvent.query
                    rebuildRows()
                }
            }
            // A new lineup and timetable were loaded.
            is ViewEvent.SignInRequested -> {
                updateTabs()
                rebuildRows()
            }
            is ViewEvent.OpenArtistDetailForLineup -> {
                // Only the tab on screen opens the detail, so a hidden lineup tab does not stack
                // detail pages behind the one the user sees.
                if (!isHidden) {
                    openArtistDetail(event.item)
                }
            }
            else -> {}
        }
    }

    private fun lineupState(): AppState? = AppHelpers.getActivityHost(this)?.state

    /**
     * Rows: the recommended artists (only with no search or filter), then each section that has
     * artists left after the filter, with its header.
     */
    fun rebuildRows() {
        val state = lineupState()
        rows.clear()
        if (state != null) {
            val lineup = state.lineup
            if (filter.isEmpty) {
                // Recommended artists not in the lineup are left out.
                val recommended = state.recommendedArtists.mapNotNull { lineup.find(it.id) }
                if (recommended.isNotEmpty()) {
                    rows.add(LineupRow.RecommendedArtists(recommended))
                }
            }
            lineup.sections(filter).forEach { section ->
                rows.add(LineupRow.Header(section))
                section.items.forEach { rows.add(LineupRow.Item(it)) }
            }
        }
        recyclerView.adapter?.notifyDataSetChanged()
        if (rows.none { it is LineupRow.Item }) {
            emptyText.setVisible()
        } else {
            emptyText.setGone()
        }
    }

    /**
     * Date tabs (all dates, then each festival date; hidden with one date or none) and section
     * tabs (all, then each section key), selected from the filter. A filter value that no longer
     * exists is reset.
     */
    private fun updateTabs() {
        val state = lineupState() ?: return
        val context = context ?: return
        val allTitle = context.getStringByName("lineup_all") ?: context.getString(R.string.lineup_all)
        updatingTabs = true

        val dates = state.timetable.dates
        if (dates.none { it.id == filter.festivalDateId }) filter.festivalDateId = null
        dateTabs.removeAllTabs()
        dateTabs.addTab(dateTabs.newTab().setText(allTitle).setTag(null), filter.festivalDateId == null)
        dates.forEach { date ->
            dateTabs.addTab(dateTabs.newTab().setText(date.title).setTag(date.id), date.id == filter.festivalDateId)
        }
        if (dates.size > 1) dateTabs.setVisible() else dateTabs.setGone()

        val keys = state.lineup.sections.map { it.key }
        if (filter.section !in keys) filter.section = null
        sectionTabs.removeAllTabs()
        sectionTabs.addTab(sectionTabs.newTab().setText(allTitle).setTag(null), filter.section == null)
        keys.forEach { key ->
            sectionTabs.addTab(sectionTabs.newTab().setText(key).setTag(key), key == filter.section)
        }
        if (keys.isNotEmpty()) sectionTabs.setVisible() else sectionTabs.setGone()

        updatingTabs = false
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (updatingTabs) return
        if (tab.parent === dateTabs) {
            filter.festivalDateId = tab.tag as? Int
        } else {
            filter.section = tab.tag as? String
        }
        rebuildRows()
        layoutManager.scrollToPosition(0)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /** The query goes through the store; the list follows on SearchedLineup. */
    override fun afterTextChanged(s: Editable?) {
        AppHelpers.getActivityHost(this)?.dispatch(Action.SearchLineup(s?.toString()))
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: android.view.KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            v.hideKeyboard()
            return true
        }
        return false
    }

    override fun onItemClicked(item: LineupItem) {
        AppHelpers.getActivityHost(this)?.dispatch(Action.LineupItemSelect(item))
    }

    /** A long press likes or unlikes the artist, as the like button does. */
    override fun onItemLongClicked(lineupItem: LineupItem) {
        onLikeClicked(lineupItem)
    }

    /**
     * A liked artist (any slot liked) has all its liked slots unliked; otherwise every slot is
     * liked.
     */
    override fun onLikeClicked(item: LineupItem) {
        val host = AppHelpers.getActivityHost(this) ?: return
        if (item.hasLikedSlot()) {
            item.timetableItems.filter { it.item.isLiked }.forEach { host.dispatch(Action.Unlike(it.itemId)) }
        } else {
            item.timetableItems.forEach { host.dispatch(Action.Like(it.itemId)) }
        }
    }

    /** The artist id goes under "timetable_id", the key ArtistDetailFragment reads. */
    fun openArtistDetail(item: LineupItem) {
        val fragment = ArtistDetailFragment().apply {
            arguments = Bundle().apply { putInt("timetable_id", item.artistId) }
        }
        showFragment(fragment, "artist_detail")
    }

    override fun showFragment(fragment: Fragment, tag: String) {
        view?.hideKeyboard()
        AppHelpers.addFragment(this, R.id.lineup_child_container, fragment, tag)
    }

    /** The list is hidden under a child page, so the page needs no background of its own. */
    private fun updateContentVisibility() {
        if (!isAdded || view == null) return
        if (childFragmentManager.findFragmentById(R.id.lineup_child_container) == null) {
            content.setVisible()
        } else {
            content.visibility = View.INVISIBLE
        }
    }

    /** A child page pushed or popped changes the list's visibility, the title and the up button. */
    override fun onBackStackChanged() {
        updateContentVisibility()
        (context as? MainActivity)?.updateToolbar()
    }

    override fun registerWithHost() {
        (context as? MainActivity)?.configureToolbar(this)
    }

    override fun inflateMenu(menu: ActionBar, inflater: LayoutInflater) {
        val child = if (isAdded) childFragmentManager.findFragmentById(R.id.lineup_child_container) else null
        if (child == null) {
            val context = inflater.context
            TextBinding.bindTitle(menu, context.getStringByName("lineup_title") ?: context.getString(R.string.lineup_title))
            menu.setDisplayHomeAsUpEnabled(false)
        } else {
            TextBinding.bindTitle(menu, (child as? Labeled)?.label)
            menu.setHomeAsUpIndicator(null as Drawable?)
            menu.setDisplayHomeAsUpEnabled(true)
        }
        menu.show()
    }

    /**
     * Route.Lineup sets the date and section filters and scrolls to the artist; Route.Artist opens
     * that artist's detail. Before the view exists the link waits in pendingLink.
     */
    override fun showLink(link: DeepLink) {
        val context = this.context
        if (context == null || view == null) {
            pendingLink = link
            return
        }
        val route = (link.resolve(context) as? LinkTarget.InternalApp)?.link ?: return
        when (route) {
            is Route.Lineup -> {
                AppHelpers.clearChildFragments(this)
                filter.festivalDateId = route.festivalDateId
                filter.section = route.section
                updateTabs()
                rebuildRows()
                val position = route.artistId?.let { id ->
                    rows.indexOfFirst { it is LineupRow.Item && it.item.artistId == id }
                } ?: -1
                layoutManager.scrollToPositionWithOffset(maxOf(position, 0), 0)
            }
            is Route.Artist -> {
                lineupState()?.lineup?.find(route.id)?.let { openArtistDetail(it) }
            }
            else -> {}
        }
    }
}
