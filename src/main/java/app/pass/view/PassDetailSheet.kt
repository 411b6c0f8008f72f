/*
 * Shows a pass bundle in a bottom sheet as a list of PassAction rows, and turns row clicks into
 * confirm dialogs or store actions. withPassBundle puts the bundle in the arguments, and onAttach
 * reads it back into passBundle. onCreateView builds the toolbar and an adapter that starts empty.
 * onViewCreated subscribes to the activity store and calls refreshItems, which rebuilds the rows
 * from the bundle, the store's tickets and the primary config. The adapter calls back through
 * PassListener, and onDestroyView drops the subscription.
 */
package app.pass.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.festival.LinkTarget
import app.main.getDrawable
import app.main.getPrimaryConfig
import app.parcel.AppHelpers
import app.ui.DialogPresenter
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.ui.widgets.SkippableDividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.model.PassStatus
import com.solbevia.fespli.model.Ticket
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import com.solbevia.fespli.reservation.TicketCardinality
import bindings.FragmentPassBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import tracking.ScreenTracker

class PassDetailSheet : BottomSheetDialogFragment(), View.OnClickListener, DialogPresenter, ClickableTextHandler,
    PassListener {

    /**
     * Backing field for currentDialog, through which DialogPresenter reads and sets the dialog.
     */
    private var hostActivity: AlertDialog? = null
    /**
     * onAttach overwrites this from the arguments, so a value set directly is replaced, and it
     * becomes null when no arguments were set.
     */
    @JvmField var passBundle: PassBundle? = null

    lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: PassAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager

    private var disposable: Disposable? = null
    private var subscription: Subscription? = null

    override var linkHandler: LinkHandler? = null

    override var currentDialog: AlertDialog?
        get() = hostActivity
        set(value) {
            hostActivity = value
        }

    override fun onImageZoom(action: PassAction.ShowImageViewer) {
        // Opens the first pass's image with the VIEWER opener; with no passes or no image nothing
        // is dispatched.
        val upgrade = passBundle?.passes?.firstOrNull()?.image
        if (upgrade != null) {
            val store = AppHelpers.getActivityHost(this)
            store?.dispatch(Action.OpenUrl(DeepLink(upgrade.url, DeepLink.Opener.VIEWER)))
        }
    }

    override fun onSpotClick(action: PassAction.ShowSpotMap) {
        // Stops when the first pass has no spot or when DeepLink.create gives no link; spot 12,
        // for example, yields the path spots/12.
        val spotId = passBundle?.passes?.firstOrNull()?.record?.spotId ?: return
        val link = DeepLink.create("spots/$spotId", requireContext()) ?: return
        val store = AppHelpers.getActivityHost(this)
        store?.dispatch(Action.OpenUrl(link))
    }

    /**
     * Only the positive button reaches PassConfirmListener; the negative button has no listener,
     * so it just closes the dialog.
     */
    private fun showCancelConfirm(pass: Pass) {
        val context = getContext() ?: return
        val builder = MaterialAlertDialogBuilder(context).setCustomTitle(null)

        builder.setMessage(AppHelpers.getPreference(this, "pass_cancel_confirm"))
        builder.setPositiveButton(
            AppHelpers.getPreference(this, "pass_cancel_confirm_ok"),
            PassConfirmListener(this, pass, 1)
        )
        builder.setNegativeButton(AppHelpers.getPreference(this, "pass_cancel_confirm_cancel"), null)

        builder.show()
    }

    /**
     * Same dialog shape as showCancelConfirm, with the use texts and a different last argument to
     * PassConfirmListener.
     */
    private fun showUseConfirm(pass: Pass) {
        val context = getContext() ?: return
        val builder = MaterialAlertDialogBuilder(context).setCustomTitle(null)

        builder.setMessage(AppHelpers.getPreference(this, "pass_use_confirm"))
        builder.setPositiveButton(
            AppHelpers.getPreference(this, "pass_use_confirm_ok"),
            PassConfirmListener(this, pass, 0)
        )
        builder.setNegativeButton(AppHelpers.getPreference(this, "pass_use_confirm_cancel"), null)

        builder.show()
    }

    /**
     * Keeps the bundle in the arguments, which outlive fragment recreation, and not in the field;
     * call it before the fragment attaches, since onAttach reads it back.
     */
    fun withPassBundle(passBundle: PassBundle): PassDetailSheet {
        val args = Bundle()
        args.putParcelable(ARG_PASS_BUNDLE, passBundle)
        arguments = args
        return this
    }

    /**
     * Rows go in a fixed order: two head rows, an optional spot row, the available-status rows,
     * the pass or ticket rows, then a closing cancel row. Without a bundle or a pass type it
     * returns and leaves the current rows in place.
     */
    fun refreshItems() {
        val passBundle = passBundle ?: return
        val passType = passBundle.passType() ?: return

        val store = AppHelpers.getActivityHost(this)
        // With no store or no tickets, the list is empty, so the per-ticket loop below adds
        // nothing and a single pass gets PassSelected only if its ticketId is null.
        val tickets = (store?.state as AppState?)?.tickets ?: ArrayList<Ticket>()

        // the pass type with ordinal 3 shows its detail and image instead of the ticket list
        val items = when (passType.ordinal) {
            3 ->
                arrayListOf<PassAction>(PassAction.ShowPassDetail, PassAction.ShowImageViewer)
            else ->
                arrayListOf<PassAction>(PassAction.ShowTicketList, PassAction.ShowTerms)
        }
        if (passBundle.passes.firstOrNull()?.record?.spotId != null) {
            items.add(PassAction.ShowSpotMap)
        }

        // An available pass can still be cancelled.
        if (passBundle.passes.firstOrNull()?.status == PassStatus.AVAILABLE) {
            items.add(PassAction.ShowCancelAction)
            items.add(PassAction.ShowInstructions)
        }

        val navigator = getPrimaryConfig(requireContext())
        val cardinality = navigator?.cardinality ?: TicketCardinality.MULTIPLE

        // only the cardinality with ordinal 2 lists one item per ticket
        when (cardinality.ordinal) {
            2 -> {
                // One pass with either exactly one known ticket or no ticketId collapses into a
                // single PassSelected row.
                if (passBundle.passes.size == 1
                    && (tickets.size == 1 || passBundle.passes.firstOrNull()?.ticketId == null)) {
                    items.add(PassAction.PassSelected)
                } else {
                    // A pass gets a TicketItem only if a stored ticket has its ticketId, and
                    // unmatched passes get no row. Example: pass type ordinal not 3, a spot,
                    // status not AVAILABLE, two passes with both tickets found gives
                    // ShowTicketList, ShowTerms, ShowSpotMap, two TicketItems, ShowCancelAction.
                    for (pass in passBundle.passes) {
                        val ticket = tickets.firstOrNull { pass.ticketId == it.id }
                        if (ticket != null) {
                            items.add(PassAction.TicketItem(ticket, pass))
                        }
                    }
                }
            }
            else -> {
                items.add(PassAction.PassSelected)
            }
        }

        items.add(PassAction.ShowCancelAction)

        viewAdapter.items = items
        viewAdapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs before onCreateView, so the toolbar and the adapter see the bundle.
        passBundle = arguments?.getParcelable(ARG_PASS_BUNDLE)
    }

    override fun onClick(v: View?) {
        // Registered only as the toolbar navigation listener, so the close icon dismisses the
        // sheet.
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentPassBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_pass, container, false)

        val store = AppHelpers.getActivityHost(this)
        val colors = (store?.state as AppState?)?.colors
        binding.setColors(colors)
        val store2 = AppHelpers.getActivityHost(this)
        val strings = (store2?.state as AppState?)?.strings
        binding.setStrings(strings)

        val view = binding.root

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(this)
        // The title is a preference key built from the first pass's type: a lowercaseName of x
        // gives pass_x_title, and with no pass the key is pass_reserved_title.
        val passType = passBundle?.passes?.firstOrNull()?.type?.lowercaseName ?: "reserved"
        toolbar.setTitle(AppHelpers.getPreference(this, "pass_${passType}_title"))
        toolbar.setNavigationIcon(R.drawable.close)

        recyclerView = view.findViewById(R.id.pass_recycler_view)
        viewManager = LinearLayoutManager(view.context)
        val items = ArrayList<PassAction>()
        // Starts empty; refreshItems in onViewCreated fills it and needs this adapter to exist
        // first.
        viewAdapter = PassAdapter(passBundle, items, this, this)

        recyclerView.setHasFixedSize(true)

        val decoration = getDrawable(recyclerView.context, R.drawable.divider)
        if (decoration != null) {
            val itemDecoration = SkippableDividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(decoration)
            recyclerView.addItemDecoration(itemDecoration)
        }
        recyclerView.layoutManager = viewManager
        recyclerView.adapter = viewAdapter

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Released and nulled with the view, so the store stops calling refreshItems once the view
        // is gone and a later onViewCreated starts fresh.
        disposable?.let { ScreenTracker.dispose(it) }
        disposable = null

        subscription?.unsubscribe()
        subscription = null
    }

    override fun onStart() {
        super.onStart()

        ScreenTracker.track(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drops any earlier subscription first so a recreated view does not receive each event
        // twice.
        subscription?.unsubscribe()
        val store = AppHelpers.getActivityHost(this)
        subscription = store?.subscribe { event, _ ->
            when (event) {
                is AppEvent.OpenUrl -> {
                    val url = event.url
                    val context = getContext()

                    if (context != null) {
                        val target = url.resolve(context)

                        // Only links that resolve to an internal app target close the sheet; with
                        // no context nothing happens.
                        if (target is LinkTarget.InternalApp) {
                            dismiss()
                        }
                    }
                }
                is AppEvent.Pause -> refreshItems()
                is AppEvent.Hidden -> refreshItems()
                else -> {}
            }
        }

        linkHandler = LinkHandler(view.context, this)

        // First fill of the list; Pause and Hidden events refill it later.
        refreshItems()
    }

    override fun onTicketClick(ticket: Ticket, pass: Pass) {
        // Types flagged isCloakOrSpace get the cancel dialog, and all other types get the use
        // dialog.
        if (!pass.type.isCloakOrSpace) {
            showUseConfirm(pass)
        } else {
            showCancelConfirm(pass)
        }
    }

    override fun onUrlClick(textView: TextView, uri: Uri) {
        val store = AppHelpers.getActivityHost(this)
        // Links tapped in row text open with the SYSTEM opener, unlike the image, which uses
        // VIEWER.
        store?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
    }

    override fun refresh() {
    }

    override fun onActionClick(action: PassAction.PassSelected) {
        // Acts on the first pass only, with the same type split as onTicketClick.
        val pass = passBundle?.passes?.firstOrNull() ?: return

        if (!pass.type.isCloakOrSpace) {
            showUseConfirm(pass)
        } else {
            showCancelConfirm(pass)
        }
    }

    companion object {
        private const val ARG_PASS_BUNDLE = "pass_bundle"
    }
}
