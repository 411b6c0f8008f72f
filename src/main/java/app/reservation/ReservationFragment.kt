/*
 * Hosts the reservation screen, which has a main container, a child container and a message panel.
 * The main container gets a ReservationsFragment when a primary config exists. Pages such as my
 * page and help are added on top in the child container. The toolbar title, the up button and the
 * help menu item depend on whether the child container holds a page and on the primary config, and
 * each change to the child back stack asks MainActivity to update the toolbar again. On resume,
 * when this is the activity's current fragment, it rebuilds the toolbar, may show a non-cancelable
 * introduction dialog, posts a deferred action and refreshes the message.
 */
package app.reservation

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.action.Action
import app.action.AppState
import androidx.appcompat.app.ActionBar
import android.graphics.drawable.Drawable
import app.ui.TextBinding
import app.festival.LinkTarget
import app.festival.Route
import app.help.HelpDetailFragment
import app.help.HelpListFragment
import app.home.DeferredActionRunnable
import app.main.BackStackFragmentView
import app.main.Labeled
import app.main.MainActivity
import app.main.getPrimaryConfig
import app.main.getStringByName
import app.main.setInvisible
import app.main.setVisible
import app.parcel.AppHelpers
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Help
import com.solbevia.fespli.model.Introduction
import com.solbevia.fespli.model.IntroductionItem
import fm.radiocrazy.R
import introduction.IntroductionFragment
import mypage.MyPageFragment

class ReservationFragment : androidx.fragment.app.Fragment(), BackStackFragmentView, FragmentManager.OnBackStackChangedListener, LinkHandler.SelectionCallbacks.SelectionListener, UrlLinkMovementMethod.UrlClickListener {
    /**
     * Assigned in onCreateView; updateTbaMessage reads it, so that method must not run before the
     * view is created.
     */
    lateinit var tbaView: FrameLayout
    lateinit var tbaMessageTextView: TextView
    /**
     * Created in onCreateView only when the fragment has an activity, then released and cleared in
     * onDestroyView; while it is null, updateTbaMessage sets the message text to null.
     */
    var tbaController: LinkHandler? = null
    /**
     * Holds a link that showLink received while the fragment had no context and so could not
     * resolve.
     */
    @JvmField var pendingLink: DeepLink? = null
    /**
     * Bound to the main thread; onResume posts a DeferredActionRunnable here, so it runs in a
     * later main-thread message after onResume returns.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * True only while a context is attached and a primary config is available.
     */
    fun hasTbaInfo(): Boolean {
        return getPrimaryConfig(context ?: return false) != null
    }

    fun updateTbaMessage() {
        // Looks the string up by its name; with no context the message is empty.
        val message = context?.let { getStringByName(it, "tba_message_reservation") } ?: ""
        this.tbaMessageTextView.text = this.tbaController?.linkify(message)
        this.tbaMessageTextView.movementMethod = UrlLinkMovementMethod(this)
        // The panel is made invisible when a primary config exists and visible when there is none.
        if (hasTbaInfo()) {
            setInvisible(this.tbaView)
        } else {
            setVisible(this.tbaView)
        }
    }

    override val defaultTab: Int get() = 0

    /**
     * Only a MainActivity host configures the toolbar; any other context does nothing.
     */
    override fun registerWithHost() {
        (context as? MainActivity)?.configureToolbar(this)
    }

    /**
     * Child pages go into the child container, where onBackStackChanged, inflateMenu and the menu
     * callbacks look for them.
     */
    override fun showFragment(fragment: Fragment, tag: String) {
        AppHelpers.addFragment(this, R.id.reservation_child_container, fragment, tag)
    }

    override fun handlesBack(): Boolean {
        return super.handlesBack()
    }

    /** A child page pushed or popped changes the toolbar title and the back button. */
    override fun onBackStackChanged() {
        (context as? MainActivity)?.updateToolbar()
    }

    /**
     * With no child page, the title is the reservation title. The up button shows the my-page icon
     * only when the config allows payment; otherwise up is turned off, even if the config check
     * above turned it on. With a child page, the default up indicator is restored and the title is
     * the child's label, or null when the child is not Labeled.
     */
    override fun inflateMenu(action: ActionBar, inflater: LayoutInflater) {
        val context = inflater.context
        val primaryConfig = getPrimaryConfig(context)
        this.activity?.invalidateOptionsMenu()
        if (hasTbaInfo()) {
            action.setDisplayHomeAsUpEnabled(true)
            action.setHomeButtonEnabled(true)
        }
        // isAdded is checked first because the child fragment manager cannot be used while the
        // fragment is not attached.
        if (!isAdded || childFragmentManager.findFragmentById(R.id.reservation_child_container) == null) {
            TextBinding.bindTitle(action, context.getString(R.string.reservation_title))
            if (primaryConfig != null && primaryConfig.canPay) {
                action.setHomeAsUpIndicator(R.drawable.navi_my_page)
                action.setDisplayHomeAsUpEnabled(true)
                action.setHomeButtonEnabled(true)
                return
            }
            action.setDisplayHomeAsUpEnabled(false)
            action.setHomeButtonEnabled(false)
            return
        }
        action.setHomeAsUpIndicator(null as Drawable?)
        TextBinding.bindTitle(
            action, (childFragmentManager.findFragmentById(R.id.reservation_child_container) as? Labeled)?.label
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.option_reservation, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_reservation, container, false)
        this.tbaView = inflate.findViewById<View>(R.id.reservation_tba) as FrameLayout
        this.tbaMessageTextView = inflate.findViewById<View>(R.id.reservation_tba_message) as TextView
        // Without an activity the view is returned bare, with no back-stack listener, no options
        // menu and no link handler.
        this.activity ?: return inflate
        // Removed again in onDestroyView, so the listener is not left registered after the view is
        // gone.
        this.childFragmentManager.addOnBackStackChangedListener(this)
        setHasOptionsMenu(true)
        this.tbaController = LinkHandler(inflate.context, this)
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.childFragmentManager.removeOnBackStackChangedListener(this)
        this.tbaController?.release()
        this.tbaController = null
    }

    /**
     * Without a primary config no item is handled. Home pushes my page only when no child page is
     * shown; with a child page, home returns false and leaves the event to other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!hasTbaInfo()) {
            return false
        }
        when (item.itemId) {
            android.R.id.home -> {
                val childFragmentManager = this.childFragmentManager
                if (childFragmentManager.findFragmentById(R.id.reservation_child_container) == null) {
                    showFragment(MyPageFragment(), "my_page")
                    return true
                }
            }
            R.id.menu_help -> {
                showFragment(HelpListFragment(), "help_list")
                return true
            }
        }
        return false
    }

    /**
     * Without a config the help item is hidden, and with no child page it is shown. With a child
     * page, a Labeled child's sortOrder is used as a menu item id and that item is shown;
     * otherwise help is hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (!hasTbaInfo()) {
            menu.findItem(R.id.menu_help).setVisible(false)
            return
        }
        val findViewById = childFragmentManager.findFragmentById(R.id.reservation_child_container)
        if (findViewById == null) {
            menu.findItem(R.id.menu_help).setVisible(true)
            return
        }
        val sortOrder = (findViewById as? Labeled)?.sortOrder
        if (sortOrder != null) {
            menu.findItem(sortOrder.toInt()).setVisible(true)
        } else {
            menu.findItem(R.id.menu_help).setVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Needs a MainActivity that has a support action bar; otherwise the rest of onResume is
        // skipped, including the deferred action and the message refresh.
        val mainActivity = this.activity as? MainActivity ?: return
        val supportActionBar = mainActivity.supportActionBar ?: return
        if (this === mainActivity.currentFragment) {
            inflateMenu(supportActionBar, layoutInflater)
            // The introduction is shown only when the config's callbacks are a Description and the
            // shared preferences do not yet mark the "reservation" introduction as completed.
            if (getPrimaryConfig(requireContext()) != null
                && (getPrimaryConfig(
                    requireContext()
                )?.callbacks is ReservationContent.Description)
                && !AppHelpers.isIntroductionCompleted(
                    (getPrimaryConfig(requireContext())?.host?.state as AppState).sharedPreferences,
                    "reservation"
                )
            ) {
                // Each item becomes one page whose strings are named after it; for item "map" the
                // page uses image "map", message key "reservation_description_map_description" and
                // title key "reservation_description_map_title".
                val introductionFragment = (this.context?.let { getPrimaryConfig(it) }?.callbacks as? ReservationContent.Description)?.let {
                    IntroductionFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable(
                                "introduction",
                                Introduction(
                                    message = "reservation_description_description",
                                    title = "reservation_description_title",
                                    next = "reservation_description_next_button",
                                    items = it.items.map { item ->
                                        IntroductionItem(
                                            imageName = item,
                                            message = "reservation_description_${item}_description",
                                            title = "reservation_description_${item}_title"
                                        )
                                    }
                                )
                            )
                        }
                    }
                }
                if (introductionFragment != null) {
                    // The dialog cannot be dismissed by the user. Its "introduction" result marks
                    // the reservation introduction completed, and the listener is tied to the view
                    // lifecycle, so results after the view is destroyed are not delivered.
                    introductionFragment.isCancelable = false
                    // Registering again for the same key replaces any earlier listener, so
                    // repeated resumes leave only one listener.
                    childFragmentManager.setFragmentResultListener(
                        "introduction",
                        viewLifecycleOwner
                    ) { _, _ ->
                        AppHelpers.getActivityHost(this)?.state?.sharedPreferences?.let {
                            AppHelpers.setIntroductionCompleted(it, "reservation", true)
                        }
                    }
                    // Adds the dialog to the child fragment manager without a container view
                    if (childFragmentManager.findFragmentByTag("description_dialog") == null) childFragmentManager.beginTransaction().add(introductionFragment, "description_dialog").commit()
                }
            }
        }
        // Posted on every resume that gets past the checks above, whether or not this is the
        // current fragment.
        handler.post(DeferredActionRunnable(this))
        updateTbaMessage()
    }

    /**
     * The list is placed only when a primary config exists; otherwise the main container stays
     * empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getPrimaryConfig(requireContext()) != null) {
            AppHelpers.replaceFragment(this, R.id.reservation_main_container, ReservationsFragment(), false)
        }
        updateTbaMessage()
    }

    companion object {}
    override fun onUrlClick(widget: TextView, uri: Uri) {
        // Opens the clicked URL with the system opener through the activity host; with no host the
        // click is ignored.
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), defaultOpener = DeepLink.Opener.SYSTEM)))
    }

    override fun showLink(link: DeepLink) {
        // With no context the link is kept in pendingLink and nothing is shown.
        val target = link.resolve(context ?: run { pendingLink = link; return })
        // Only links that resolve to an in-app target are handled; all others are dropped.
        val internalLink = target as? LinkTarget.InternalApp ?: return
        val route = internalLink.link
        // A help route opens its detail page, tagged with the help name, and a tickets route opens
        // the help list; any other route does nothing.
        if (route is Route.Help) {
            showFragment(HelpDetailFragment().also {
                it.setHelp(Help(route.name, null, 0))
            }, "help_${route.name}")
        } else if (route is Route.Tickets) {
            showFragment(HelpListFragment(), "help_list")
        }
    }

    override fun refresh() {
    }
}
