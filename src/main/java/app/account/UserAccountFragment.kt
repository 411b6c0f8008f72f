/*
 * Shows the account screen as a RecyclerView list that is rebuilt from the activity host's state,
 * with pull-to-refresh reloading the user's address. onCreateView builds the list and renders
 * once. onViewCreated subscribes to app events and starts the address request, whose result flows
 * through setAddress into renderState. Sign-in, registration and identifier screens are added as
 * child fragments under fixed tags. Their presence decides the toolbar title and hides sign-out.
 * onDestroyView drops the subscription and any pending request.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.festival.UserAddress
import app.main.InfoFragment as BackStackHost
import app.main.Labeled
import app.main.ToolbarUpdater
import app.main.getDividerDrawable
import app.main.resolveStageColor
import app.ui.DialogPresenter
import app.ui.widgets.SkippableDividerItemDecoration
import app.verification.VerificationInputFragment
import com.solbevia.fespli.model.UserVerificationType
import app.action.ViewEvent as AppEvent
import app.action.AppState
import androidx.appcompat.app.ActionBar as TitleBar
import customerinfo.CustomerInfoFragment
import customerinfo.CustomerInfoListener
import databinding.FragmentUserAccountBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import fm.radiocrazy.R
import app.parcel.activityHost
import app.parcel.addFragment
import app.parcel.getPreference
import identifier.UserIdentifierFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import signout.SignOutConfirmListener
import state.store.Subscription
import app.ui.TextBinding
import tracking.ScreenTracker

class UserAccountFragment : Fragment(), Labeled, BackStackHost, DialogPresenter,
    View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, UserAccountListener,
    FragmentManager.OnBackStackChangedListener, CustomerInfoListener {

    override var currentDialog: AlertDialog? = null

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView

    /**
     * Store subscription opened in onViewCreated and released in onDestroyView.
     */
    var subscription: Subscription? = null
    /**
     * The in-flight address request. Each new load disposes the previous one, so only the latest
     * response can update the screen.
     */
    var pendingRequest: Disposable? = null
    /**
     * Last loaded address, null until a load succeeds. It is read by renderState for the Customer
     * row and passed to the customer info dialog.
     */
    private var address: UserAddress? = null

    override fun onRefresh() {
        loadUserAddress()
    }

    /**
     * Does nothing without an activity host. When the API is missing, the request fails at once,
     * which only stops the refresh spinner.
     */
    fun loadUserAddress() {
        val host = activityHost ?: return
        pendingRequest?.dispose()
        val api = host.state.api
        val request: Observable<UserAddress> = if (api == null) {
            Observable.error(Exception("FespliApi isn't initialized"))
        } else {
            api.userAddressApi.getUserAddress().map { UserAddress(it.data) }
        }
        // Results are observed on the main thread because setAddress goes on to touch the views.
        pendingRequest = request.observeOn(AndroidSchedulers.mainThread()).subscribe({
            setAddress(it)
        }, {
            swipeRefreshLayout.isRefreshing = false
        })
    }

    /**
     * A null address is also accepted; it renders the Customer row with no address text.
     */
    override fun setAddress(address: UserAddress?) {
        this.address = address
        renderState()
    }

    /**
     * Returns early, leaving the spinner as it is, when there is no host or user. Example: a
     * signed-in user with one order of two items yields Divider, Account, Divider, Customer,
     * Divider, Section, Cell, Cell, Total, Divider, which is 10 rows. An anonymous user with no
     * orders yields just SignInPrompt.
     */
    fun renderState() {
        val currentUser = activityHost?.state?.user ?: return
        val items = arrayListOf<AccountSectionItem>()
        if (currentUser.isAnonymous()) {
            items.add(AccountSectionItem.SignInPrompt)
        } else {
            items.add(AccountSectionItem.Divider)
            items.add(AccountSectionItem.Account(currentUser))
            items.add(AccountSectionItem.Divider)
            items.add(AccountSectionItem.Customer(address?.formatAddress()))
            items.add(AccountSectionItem.Divider)
        }
        // Orders are listed for anonymous and signed-in users alike.
        activityHost?.state?.merchOrders?.forEach { merchOrder ->
            items.add(AccountSectionItem.MerchOrderSection(merchOrder))
            merchOrder.items.forEach { items.add(AccountSectionItem.MerchOrderItemCell(it)) }
            items.add(AccountSectionItem.MerchOrderTotalPrice(merchOrder))
            items.add(AccountSectionItem.Divider)
        }
        // A fresh adapter replaces the whole list on every render.
        recyclerView.adapter = UserAccountAdapter(items, this)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * The title depends on which child fragments exist, so the toolbar is refreshed on every back
     * stack change.
     */
    override fun onBackStackChanged() {
        (context as? ToolbarUpdater)?.updateToolbar()
    }

    fun showChildFragment(child: Fragment, tag: String) {
        addFragment(R.id.user_account_container, child, tag)
    }

    /**
     * Checks the child tags in priority order (confirm, verification, identifier) and takes the
     * first Labeled child's label. Otherwise it falls back to the stored title preference, then to
     * an empty string.
     */
    override val label: String
        get() {
        return listOf("user_verifiation_confirm", "user_verifiation", "user_identifier").mapNotNull {
            (childFragmentManager.findFragmentByTag(it) as? Labeled)?.label
        }.firstOrNull() ?: getPreference("user_account_title") ?: ""
    }

    override fun inflateMenu(mode: TitleBar, inflater: LayoutInflater) {
        // Invalidating makes onPrepareOptionsMenu run again, so sign-out visibility matches the
        // current children.
        activity?.invalidateOptionsMenu()
        TextBinding.bindTitle(mode, label)
    }

    override fun onClick(v: View?) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is required for the options menu callbacks below to be called for this fragment.
        setHasOptionsMenu(true)

        val binding = DataBindingUtil.inflate<FragmentUserAccountBinding>(
            inflater,
            R.layout.fragment_user_account,
            container,
            false
        )
        binding.colors = activityHost?.state?.colors

        val root = binding.root

        // The colour falls back to 0 when the stage colour can't be resolved. The same value is
        // given three times so the spinner uses a single colour.
        val colorAccent = root.context.resolveStageColor("colorPrimary") ?: 0
        swipeRefreshLayout = root.findViewById(R.id.user_account_swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeColors(
            colorAccent,
            colorAccent,
            colorAccent
        )

        recyclerView = root.findViewById(R.id.user_account_recycler_view)
        val layoutManager = LinearLayoutManager(root.context)
        recyclerView.layoutManager = layoutManager

        val dividerItemDecoration = SkippableDividerItemDecoration(root.context, LinearLayoutManager.VERTICAL)
        // The default divider is kept when the context has no divider drawable.
        root.context.getDividerDrawable()?.let {
            dividerItemDecoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.setHasFixedSize(true)
        // The first render happens before the address is loaded, so the Customer row starts with a
        // null address.
        renderState()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null

        // The request is handed to ScreenTracker.dispose and cleared, so a later view starts with
        // no pending request.
        pendingRequest?.let { p -> ScreenTracker.dispose(p) }
        pendingRequest = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_signout -> {
                // The event is reported as handled even when there is no context to show the
                // dialog. Confirming sign-out is left to SignOutConfirmListener.
                val context = context ?: return true
                DialogBuilder(context).setTitle(getPreference("signout_button"))
                    .setMessage(getPreference("signout_confirm_message"))
                    .setPositiveButton(getPreference("ok_button"), SignOutConfirmListener(this))
                    .setNegativeButton(
                        getPreference("cancel_button"),
                        null
                    )
                    .show()
                true
            }

            android.R.id.home -> {
                // Up navigation goes to the confirmation child when it exists. Otherwise false
                // leaves default handling in place.
                val confirmFragment =
                    childFragmentManager.findFragmentByTag("user_verifiation_confirm")
                if (confirmFragment != null) {
                    return confirmFragment.onOptionsItemSelected(item)
                } else {
                    false
                }
            }

            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_cart).isVisible = false
        menu.findItem(R.id.menu_user_account).isVisible = false
        val menuSignOut = menu.findItem(R.id.menu_signout)
        // A missing host or user counts as a guest. Sign-out shows only for a non-anonymous user
        // while none of the three child screens is present.
        val isGuest = activityHost?.state?.user?.isAnonymous() ?: true
        menuSignOut.isVisible =
            !isGuest && listOf("user_verifiation_confirm", "user_verifiation", "user_identifier").all {
                childFragmentManager.findFragmentByTag(
                    it
                ) == null
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any earlier subscription is dropped first, so a recreated view doesn't receive events
        // twice.
        subscription?.unsubscribe()
        subscription = activityHost?.subscribe(::render)
        swipeRefreshLayout.setOnRefreshListener(this)
        childFragmentManager.addOnBackStackChangedListener(this)
        // Starts the first address load, which later ends in renderState through setAddress.
        loadUserAddress()
    }

    /**
     * Only the listed events rebuild the rows; all other events are ignored.
     */
    private fun render(event: AppEvent, state: AppState) {
        when (event) {
            is AppEvent.MerchOrderUpdated,
            AppEvent.SignedOut,
            AppEvent.OpenTimetable,
            AppEvent.OpenMenu,
            AppEvent.OpenLineup -> {
                renderState()
            }
            else -> {}
        }
    }

    override fun onSignInClicked() {
        // Sign-in and registration share the "user_verifiation" tag and differ only in the
        // verification type. The label and menu checks rely on that tag.
        val child = VerificationInputFragment()
        child.withVerificationType(UserVerificationType.SIGNIN)
        showChildFragment(child, "user_verifiation")
    }

    override fun onRegisterClicked() {
        val child = VerificationInputFragment()
        child.withVerificationType(UserVerificationType.REGISTRATION)
        showChildFragment(child, "user_verifiation")
    }

    override fun onIdentifierClicked() {
        showChildFragment(UserIdentifierFragment(), "user_identifier")
    }

    override fun onCustomerInfoClicked() {
        // The current address, possibly null, travels in the "address" argument. The
        // "customer_info" tag isn't one of the three checked tags, so it never changes the title
        // or the sign-out visibility.
        CustomerInfoFragment().apply {
            arguments = Bundle().apply {
                putParcelable("address", this@UserAccountFragment.address)
            }
            show(this@UserAccountFragment.childFragmentManager, "customer_info")
        }
    }
}
