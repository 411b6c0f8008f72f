/*
 * Shows a home screen made of a RecyclerView of sections taken from the activity host's state,
 * with a pinned toolbar that fades in as the list scrolls. Detail screens are pushed as child
 * fragments into home_child_container. onCreateView sets up the binding and toolbar, and
 * onViewCreated subscribes render to the store and builds the list. Taps reported by HomeAdapter
 * through HomeListener do one of three things: dispatch Action.OpenUrl to the host, open a URI
 * directly, or push a child fragment with showFragment. The child back stack drives the action bar
 * title, the up arrow and which menu items are visible, and deep links that arrive before a
 * context exists wait in pendingLink until onResume.
 */
package app.home

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountFragment
import app.festival.LinkTarget
import app.festival.Route
import app.main.BackStackFragmentView
import app.main.Labeled
import app.main.MainActivity
import app.main.attachNavigationTint
import app.main.dpToPx
import app.main.getAppState
import app.main.getDrawableByName
import app.main.logAnalyticsEvent
import app.main.openPlayer
import app.main.openUri
import app.main.setVisible
import app.main.setupNavigationTint
import app.parcel.AppHelpers
import app.ui.BannerUrlOpenEvent
import app.ui.HeadlineUrlOpenEvent
import app.ui.NewsUrlOpenEvent
import app.ui.SocialBannerUrlOpenEvent
import app.ui.SpecialNewsUrlOpenEvent
import app.ui.SponsorBannerUrlOpenEvent
import app.ui.TextBinding
import app.ui.widgets.SkippableDividerItemDecoration
import app.userlist.UserListFragment
import com.solbevia.fespli.model.Banner
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Headline
import com.solbevia.fespli.model.Home
import com.solbevia.fespli.model.HomeMenuItem
import com.solbevia.fespli.model.Media
import com.solbevia.fespli.model.MerchItem
import com.solbevia.fespli.model.News
import com.solbevia.fespli.model.SocialMediaAccount
import com.solbevia.fespli.model.SpecialNews
import com.solbevia.fespli.model.Sponsor
import app.action.Action
import app.action.ViewEvent
import app.action.AppState
import com.solbevia.fespli.view.RoundFrameLayout
import congestion.CongestionsFragment
import bindings.FragmentHomeBinding
import com.google.android.material.badge.BadgeDrawable
import fm.radiocrazy.R
import app.help.HelpListFragment
import media.MediaListFragment
import merch.MerchesFragment
import app.news.NewsDetailFragment
import app.news.NewsListFragment
import app.news.SpecialNewsDetailFragment
import noticeboard.NoticeBoardFragment
import notifications.NotificationListFragment
import state.store.Subscription

class HomeFragment : Fragment(), BackStackFragmentView, Toolbar.OnMenuItemClickListener, HomeListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Assigned in onCreateView; the adapter and layout manager are attached to it in
     * onViewCreated.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Only assigned in onViewCreated, so updateToolbarVisibility must not run before that.
     */
    lateinit var layoutManager: LinearLayoutManager
    var navigationIcon: Drawable? = null
    /**
     * The badge on the notification icon; updateToolbarTint replaces it with a new one on every
     * call.
     */
    var navigationTint: BadgeDrawable? = null
    /**
     * The store subscription that feeds render; it lives only from onViewCreated to onDestroyView.
     */
    var subscription: Subscription? = null

    lateinit var pinnedToolbar: Toolbar
    /**
     * Runs on the main thread; onResume uses it to defer pending deep links.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Holds the negated vertical scroll offset, so it is zero or negative: 120px scrolled is
     * stored as -120.
     */
    var scrollOffset = 0

    /**
     * Set by showLink when no context is attached yet, and consumed in onResume.
     */
    @JvmField var pendingLink: DeepLink? = null

    override val defaultTab: Int
        get() = if (!isAdded || childFragmentManager.findFragmentById(R.id.home_child_container) == null) {
            4
        } else 0

    override fun onRetryClick() {
        // A retry pushes the congestions screen as a child rather than reloading the home list.
        showFragment(CongestionsFragment(), "congestions")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentHomeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        // Colors, drawables and strings are bound from the host state; any of them may be null if
        // no host is found.
        val appState = AppHelpers.getActivityHost(this)?.state
        binding.colors = appState?.colors
        binding.drawables = appState?.drawables
        binding.strings = appState?.strings
        val view = binding.root
        pinnedToolbar = view.findViewById(R.id.home_pinned_toolbar)
        recyclerView = view.findViewById(R.id.home_recycler_view)

        pinnedToolbar.inflateMenu(R.menu.option_home_pinned)
        pinnedToolbar.setOnMenuItemClickListener(this)
        // The notification icon is loaded by name and tinted with the navigationBarTint setting
        // before it is placed on the pinned toolbar.
        navigationIcon = context?.let { getDrawableByName(it, "notifications") }
        navigationIcon?.let {
            TextBinding.tintFromSettings(it, inflater.context, "navigationBarTint")
        }
        pinnedToolbar.navigationIcon = navigationIcon
        // The navigation icon click goes to ActionClickListener with code 0; the cart counter uses
        // code 1.
        pinnedToolbar.setNavigationOnClickListener(ActionClickListener(this, 0))

        // Registered so every push or pop of a child screen reconfigures the activity toolbar
        // through onBackStackChanged.
        childFragmentManager.addOnBackStackChangedListener(this)

        setHasOptionsMenu(true)
        return view
    }

    // Fades the pinned toolbar in as the list scrolls away from the top.
    private fun updateToolbarVisibility() {
        if (view == null) {
            return
        }
        val context = this.context ?: return
        val maxScrollOffset = dpToPx(context, 300f).toInt()
        // alpha grows with scroll depth: with 300dp at 600px and 180px scrolled, scrollOffset is
        // -180 and alpha is 0.3. Past 600px it goes above 1.
        var alpha = -scrollOffset.toFloat() / maxScrollOffset.toFloat()
        // Once the first item has left the screen, the offset is no longer used and the toolbar is
        // fully opaque.
        if (layoutManager.findFirstVisibleItemPosition() != 0) {
            alpha = 1f
        }
        // Captured before alpha changes so the check below can tell whether the toolbar crossed
        // the 0.2 threshold.
        val activeToolbar = getVisiblePinnedToolbar()
        // At 0.15 the toolbar becomes INVISIBLE but still gets that alpha; at 0.3 it shows. The
        // same 0.2 threshold is used by getVisiblePinnedToolbar.
        val visible = alpha > 0.2
        pinnedToolbar.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        pinnedToolbar.alpha = alpha
        // The activity is asked to reconfigure its toolbar only when the pinned toolbar switches
        // between shown and hidden, not on every scroll step.
        if (activeToolbar != getVisiblePinnedToolbar() && context is MainActivity) {
            context.configureToolbar(this)
        }
    }

    private fun updateToolbarTint() {
        // A missing host or state counts as zero unread notifications, which hides the badge.
        val unreadNotificationCount = AppHelpers.getActivityHost(this)?.state?.unreadNotificationCount ?: 0
        attachNavigationTint(pinnedToolbar, navigationTint, navigationIcon)
        // The returned badge is kept so the next call can pass it to attachNavigationTint together
        // with the icon.
        navigationTint = setupNavigationTint(pinnedToolbar, 0, navigationIcon)
        navigationTint?.setVisible(unreadNotificationCount > 0)
        navigationTint?.number = unreadNotificationCount

        recyclerView.adapter?.let { adapter ->
            if (adapter is HomeAdapter) {
                // The adapter's mode is set to the unread count. Only the first item matching
                // MenusPredicate is redrawn, and if none matches, indexOfFirst returns -1 and
                // nothing is notified.
                adapter.mode = unreadNotificationCount
                adapter.items.indexOfFirst(MenusPredicate).takeIf { it >= 0 }?.let { index ->
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Returns null while the toolbar is faded at or below 0.2 alpha, so callers treat it as
     * absent.
     */
    fun getVisiblePinnedToolbar(): Toolbar? = if (pinnedToolbar.alpha > 0.2) pinnedToolbar else null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops any earlier subscription first, so a recreated view never leaves two render
        // callbacks attached.
        subscription?.unsubscribe()
        subscription = AppHelpers.getActivityHost(this)?.subscribe(::render)

        val context = this.context ?: return
        recyclerView.setHasFixedSize(true)
        // When the windowBackgroundTint color exists, dividers are drawn as a 5dp solid block of
        // that color; otherwise the decoration keeps its own drawable.
        val dividerItemDecoration = SkippableDividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val appStore = context.getAppState()
        val color = appStore?.state?.colors?.getColor("windowBackgroundTint", context)
        if (color != null) {
            val drawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(color, color))
            drawable.setSize(dpToPx(context, 5f).toInt(), dpToPx(context, 5f).toInt())
            dividerItemDecoration.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(dividerItemDecoration)

        layoutManager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = layoutManager

        // With no home in state yet the list starts from Home.empty(), and render fills it in
        // later on a Search event.
        val home = getHome() ?: Home.empty()
        recyclerView.adapter = HomeAdapter(home, 0, this)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerViewIn: RecyclerView, dx: Int, dy: Int) {
                // Stores the offset negated, which is why updateToolbarVisibility negates it
                // again.
                scrollOffset = -recyclerViewIn.computeVerticalScrollOffset()
                updateToolbarVisibility()
            }
        })
    }

    /**
     * Only three events are handled: Search rebuilds the list, OpenMap and Ready refresh the
     * notification badge, and any other event is ignored.
     */
    private fun render(action: ViewEvent, appState: AppState) {
        if (action is ViewEvent.Search) {
            val adapter = recyclerView.adapter as? HomeAdapter
            if (adapter != null) {
                val home = getHome()
                if (home != null) {
                    adapter.home = home
                    // The item list is replaced wholesale from home.sections() and fully redrawn;
                    // nothing happens if the adapter or the home is missing.
                    adapter.items.clear()
                    adapter.items.addAll(home.sections())
                    adapter.notifyDataSetChanged()
                }
            }
        } else if (action is ViewEvent.OpenMap) {
            updateToolbarTint()
        } else if (action is ViewEvent.Ready) {
            updateToolbarTint()
        }
    }

    private fun getHome(): Home? {
        return AppHelpers.getActivityHost(this)?.state?.home
    }

    override fun handlesBack(): Boolean {
        // Pops one child screen per back press; returning false leaves the back press to the
        // caller when the home list itself is showing.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    override fun inflateMenu(actionBar: ActionBar, inflater: LayoutInflater) {
        // onPrepareOptionsMenu shows the items of the current child, so the menu follows it.
        activity?.invalidateOptionsMenu()
        // With no child shown, the action bar gets an empty title and no up arrow, so the pinned
        // toolbar alone fronts the list.
        if (!isAdded || childFragmentManager.findFragmentById(R.id.home_child_container) == null) {
            TextBinding.bindTitle(actionBar, "")
            actionBar.setDisplayHomeAsUpEnabled(false)
        } else {
            // The title comes from the child's label when the child implements Labeled; otherwise
            // bindTitle receives null.
            var current = childFragmentManager.findFragmentById(R.id.home_child_container) as? Labeled
            TextBinding.bindTitle(actionBar, current?.label)
            actionBar.setHomeAsUpIndicator(null as Drawable?)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.show()
        }

        // Recomputes the toolbar fade because the action bar state has just changed.
        updateToolbarVisibility()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.actions, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that onViewCreated, which unsubscribes any old subscription, starts from
        // nothing.
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Every pinned toolbar menu item opens settings; the clicked item is not checked.
        showFragment(SettingsFragment(), "settings")
        return true
    }

    override fun onNewsClick(news: News) {
        // A news item with neither content nor summary has nothing to show in-app, so its URL
        // opens in the browser, with an empty string when url is null.
        if (news.content.isNullOrEmpty() &&
            news.summary.isNullOrEmpty()) {
            AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(news.url ?: "", DeepLink.Opener.BROWSER)))
            context?.logAnalyticsEvent(NewsUrlOpenEvent(news))
        } else {
            val newsDetailFragment = NewsDetailFragment()
            newsDetailFragment.setNews(news)
            showFragment(newsDetailFragment, "news_detail")
        }
    }

    override fun onSpecialNewsClick(news: SpecialNews) {
        val url = news.url
        val content = news.content
        // Content wins over a URL. An item with neither is still sent to the detail screen, which
        // gets no news object from here in any branch.
        if (!content.isNullOrEmpty()) {
            showFragment(SpecialNewsDetailFragment(), "special_news_detail")
        } else if (url != null) {
            AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(url, DeepLink.Opener.BROWSER)))
            context?.logAnalyticsEvent(SpecialNewsUrlOpenEvent(news))
        } else {
            showFragment(SpecialNewsDetailFragment(), "special_news_detail")
        }
    }

    override fun onHomeMenuItemClick(item: HomeMenuItem) {
        val context = this.context ?: return
        val url = item.url
        // A menu item with its own url always opens in the browser, whatever its type.
        if (url != null) {
            AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(url, DeepLink.Opener.BROWSER)))
        } else {
            when (item.type) {
                "info" -> showFragment(InfoFragment(), "info")
                "merch" -> {
                    val merchItems = getHome()?.merchItems
                    // Merch falls back to the item's link when the home has no merch items, and
                    // only opens the merch list when at least one exists.
                    if (merchItems == null || merchItems.isEmpty()) {
                        val target = item.linkUrl(context)
                        // Blank or null links do nothing. The link is read twice, and a URI that
                        // fails to parse reaches openUri as null.
                        if (target != null && !target.isBlank()) {
                            val uri = item.linkUrl(context)?.let { AppHelpers.parseUriOrNull(it) }
                            openUri(requireContext(), uri)
                        }
                    } else {
                        showFragment(MerchesFragment(), "merches")
                    }
                }
                else -> {
                    val target = item.linkUrl(context)
                    if (target != null && !target.isBlank()) {
                        val uri = item.linkUrl(context)?.let { AppHelpers.parseUriOrNull(it) }
                        openUri(requireContext(), uri)
                    }
                }
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val current = childFragmentManager.findFragmentById(R.id.home_child_container) as? Labeled

        // All seven items are hidden first, so only the child on top decides what the menu shows.
        menu.findItem(R.id.menu_chrome).isVisible = false
        menu.findItem(R.id.menu_help).isVisible = false
        menu.findItem(R.id.menu_search).isVisible = false
        menu.findItem(R.id.menu_settings).isVisible = false
        menu.findItem(R.id.menu_cart).isVisible = false
        menu.findItem(R.id.menu_signout).isVisible = false
        menu.findItem(R.id.menu_user_account).isVisible = false

        // The current child's sortOrder is used as a menu item id and made visible; nothing is
        // shown for a child that is not Labeled or has no value.
        current?.sortOrder?.let {
            menu.findItem(it).isVisible = true
        }

        // Signed-in state comes from the application's session checker and is treated as false
        // when there is no application.
        val isAuthorized = AppHelpers.getFespliApplication(this)?.sessionChecker?.isSignedIn(requireContext()) ?: false
        if (current is MerchesFragment && isAuthorized) {
            menu.findItem(R.id.menu_cart).isVisible = true
            menu.findItem(R.id.menu_user_account).isVisible = true
            menu.findItem(R.id.menu_cart).setActionView(R.layout.cart_icon)
            val counter = menu.findItem(R.id.menu_cart).actionView
            val countContainer = counter.findViewById<RoundFrameLayout>(R.id.cart_icon_count_container)
            val countText = counter.findViewById<TextView>(R.id.cart_icon_count_text)
            // The badge text comes from the first cart only; with no carts, code stays null.
            var code: String? = null
            AppHelpers.getActivityHost(this)?.state?.carts
                ?.firstOrNull()?.let {
                    code = it.countText()
                }
            TextBinding.setTextOrGone(countText, code)
            // A missing count hides the container as INVISIBLE, so it keeps its space, while
            // setTextOrGone handles the text view on its own.
            if (code != null) {
                countContainer.setVisible()
            } else {
                countContainer.visibility = View.INVISIBLE
            }
            counter.setOnClickListener(ActionClickListener(this, 1))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_chrome -> {
                // The open-in-browser action checks both detail screens by tag and acts on each
                // one present. It prefers the fetched article over the initial one.
                val webFragment = childFragmentManager.findFragmentByTag("news_detail") as? NewsDetailFragment
                if (webFragment != null) {
                    val article = webFragment.fetchedNews ?: webFragment.initialNews
                    if (article != null) {
                        webFragment.context?.logAnalyticsEvent(NewsUrlOpenEvent(article))
                        openUri(webFragment.requireContext(), article.url?.let { AppHelpers.parseUriOrNull(it) })
                    }
                }
                val specialWebFragment = childFragmentManager.findFragmentByTag("special_news_detail") as? SpecialNewsDetailFragment
                if (specialWebFragment != null) {
                    val article = specialWebFragment.fetchedNews ?: specialWebFragment.initialNews
                    if (article != null) {
                        specialWebFragment.context?.logAnalyticsEvent(SpecialNewsUrlOpenEvent(article))
                        val url = article.url
                        openUri(specialWebFragment.requireContext(), url?.let { AppHelpers.parseUriOrNull(it) })
                    }
                }
            }
            R.id.menu_user_account -> {
                val activity = activity
                if (activity is MainActivity) {
                    activity.showOverlay(UserAccountFragment())
                }
            }
            R.id.menu_help -> showFragment(HelpListFragment(), "help_list")
            else -> return false
        }
        return true
    }

    override fun onHeadlineClick(headline: Headline) {
        // A headline without a url dispatches an empty link; it is logged either way.
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(headline.url ?: "", DeepLink.Opener.BROWSER)))
        context?.logAnalyticsEvent(HeadlineUrlOpenEvent(headline))
    }

    override fun onMoreHeadlines() {
        showFragment(NotificationListFragment(), "notifications")
    }

    override fun onBannerClick(banner: Banner) {
        // Banners, sponsors and social accounts use the SYSTEM opener, while news and headlines
        // use BROWSER.
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(banner.url, DeepLink.Opener.SYSTEM)))
        context?.logAnalyticsEvent(BannerUrlOpenEvent(banner))
    }

    override fun onMoreBanners() {
        showFragment(MerchesFragment(), "merches")
    }

    override fun onMerchItemClick(item: MerchItem) {
        // Builds an internal merch link from the item id; if DeepLink.create yields null, the tap
        // does nothing.
        DeepLink.create("merches/${item.id}", requireContext())?.let { link ->
            AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(link))
        }
    }

    override fun onMoreMerch() {
        showFragment(NoticeBoardFragment(), "notice_board")
    }

    override fun onSponsorClick(sponsor: Sponsor) {
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(sponsor.url, DeepLink.Opener.SYSTEM)))
        context?.logAnalyticsEvent(SponsorBannerUrlOpenEvent(sponsor))
    }

    override fun onMoreSponsors() {
        showFragment(MediaListFragment(), "media_list")
    }

    override fun onResume() {
        super.onResume()
        // Posting delays the pending link until after onResume has returned. It is cleared after
        // showLink, so a later run does not show it again.
        handler.post {
            pendingLink?.let {
                showLink(it)
                pendingLink = null
            }
        }
    }

    override fun showLink(link: DeepLink) {
        // Without a context the link cannot be resolved, so it is kept in pendingLink and replayed
        // by onResume.
        val context = this.context
        if (context == null) {
            pendingLink = link
            return
        }
        val target = link.resolve(context)
        // Only internal app links are handled here; anything else is ignored, as is Route.Home.
        val route = (target as? LinkTarget.InternalApp)?.link ?: return
        if (!(route is Route.Home)) {
            // Each internal route maps to one child screen; for example, Route.News with id 7
            // opens the news detail preloaded with News(7). Routes not listed are ignored.
            when (route) {
                is Route.Messages -> showFragment(NewsListFragment(), "news_list")
                is Route.News -> {
                    val newsDetailFragment = NewsDetailFragment()
                    newsDetailFragment.setNews(News(route.id))
                    showFragment(newsDetailFragment, "news_detail")
                }
                is Route.Search -> showFragment(SpecialNewsDetailFragment(), "special_news_detail")
                is Route.Settings -> showFragment(MerchesFragment(), "merches")
                is Route.Favorites -> showFragment(CongestionsFragment(), "congestions")
                is Route.Notifications -> showFragment(NoticeBoardFragment(), "notice_board")
                is Route.Festivals -> showFragment(InfoFragment(), "info")
                is Route.Profile -> showFragment(NotificationListFragment(), "notifications")
                is Route.Guide -> showFragment(SettingsFragment(), "settings")
                is Route.UserList -> {
                    val fragment: Fragment = UserListFragment()
                    val bundle = Bundle()
                    // The list id is passed to UserListFragment as the parcelable argument
                    // user_list_id.
                    bundle.putParcelable("user_list_id", route.id)
                    fragment.arguments = bundle
                    showFragment(fragment, "user_list")
                }
                else -> {}
            }
        }
    }

    override fun onMoreMedia() {
        showFragment(NewsListFragment(), "news_list")
    }

    override fun onMediaClick(media: Media) {
        // Opens the player with the primary video URI, or null when the media has none or it does
        // not parse.
        activity?.let { openPlayer(it, media.primaryVideo?.value?.let { value -> AppHelpers.parseUriOrNull(value) }) }
    }

    override fun showFragment(fragment: Fragment, tag: String) {
        // Every child screen goes into home_child_container with its tag; the tags are what
        // onOptionsItemSelected looks up later.
        AppHelpers.addFragment(this, R.id.home_child_container, fragment, tag)
    }

    override fun onSocialMediaAccountClick(account: SocialMediaAccount) {
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(account.url ?: "", DeepLink.Opener.SYSTEM)))
        context?.logAnalyticsEvent(SocialBannerUrlOpenEvent(account))
    }

    override fun onBackStackChanged() {
        // The context is checked as MainActivity, and only then is the toolbar reconfigured for
        // the new child on top.
        val activity = context
        if (activity is MainActivity) {
            activity.configureToolbar(this)
        }
    }

    companion object
}
