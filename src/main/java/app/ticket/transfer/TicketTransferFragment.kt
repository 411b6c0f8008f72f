/*
 * Shows a bottom sheet listing ways to hand a ticket to someone else. When one is picked, it
 * fetches the ticket's transfer detail and passes the detail's message and link to another app.
 * The ticket is read from the fragment arguments in onAttach. onCreateView builds the toolbar and
 * list, and setupRecyclerView fills the list at creation, on refresh and whenever the host reports
 * a resume event. A selection arrives through TransferMethodListener in onTransferMethodSelected,
 * which shows a progress dialog, runs the request and dispatches to one of the share methods. The
 * host subscription, the request and the link handler are released in onDestroyView.
 */
package app.ticket.transfer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentTicketTransferBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.model.Colors
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.ticket_transfer.TicketTransferAdapter
import com.solbevia.fespli.ticket_transfer.TicketTransferMethod
import com.solbevia.fespli.ticket_transfer.TicketTransferMethodNotSupportedException
import app.action.ViewEvent as AppEvent
import app.festival.TicketTransfer
import app.main.Labeled
import app.main.getDrawable
import app.main.getStringByName
import app.main.logUriEvent
import app.parcel.AppHelpers
import app.ui.DialogPresenter
import app.ui.applySchedulers
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.ui.widgets.SkippableDividerItemDecoration
import fm.radiocrazy.R
import tracking.ScreenTracker
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription

class TicketTransferFragment : BottomSheetDialogFragment(), DialogPresenter, Labeled, TransferMethodListener, ClickableTextHandler, Toolbar.OnMenuItemClickListener, View.OnClickListener, FragmentManager.OnBackStackChangedListener {
    override var currentDialog: AlertDialog? = null
    override var linkHandler: LinkHandler? = null
    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView
    lateinit var viewAdapter: RecyclerView.Adapter<*>
    lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Read from the "ticket" argument in onAttach; while it is null, every selection returns
     * early.
     */
    var ticket: Ticket? = null
    /**
     * Host event subscription, replaced in onViewCreated and cleared in onDestroyView.
     */
    var disposable: Subscription? = null
    /**
     * The single in-flight transfer-detail request; a new selection disposes of it before starting
     * another.
     */
    var transferSubscription: Disposable? = null

    override fun refresh() {
        // Posted to the main looper so the adapter swap runs on the UI thread, whatever thread
        // calls refresh.
        Handler(Looper.getMainLooper()).post { setupRecyclerView() }
    }

    fun setupRecyclerView() {
        // The share sheet entry comes first, then one item each for LINE, EMAIL and SMS.
        val items = arrayListOf(
                TransferMethod.ShareSheet,
                TransferMethod.Item(TicketTransferMethod.LINE),
                TransferMethod.Item(TicketTransferMethod.EMAIL),
                TransferMethod.Item(TicketTransferMethod.SMS))
        // A new adapter is built on each call, with this fragment passed for both handler
        // arguments.
        recyclerView.adapter = TicketTransferAdapter(items, this, this)
    }

    override fun onBackStackChanged() {
        updateToolbar()
    }

    /**
     * Builds a mail composer whose body is the request message and URL on separate lines, with the
     * subject taken from a stored preference. The bare mailto: leaves the recipient to the user.
     */
    fun shareByEmail(detail: TicketTransfer) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            val text = "${detail.requestMessage}\n${detail.url}"
            putExtra(Intent.EXTRA_TEXT, text)
            putExtra(Intent.EXTRA_SUBJECT, AppHelpers.getPreference(this@TicketTransferFragment, "ticket_transfer_subject"))
        }
        // When no mail app resolves, launchIntent throws
        // TicketTransferMethodNotSupportedException, which onTransferMethodSelected catches.
        launchIntent(intent)
    }

    /**
     * Used for the LINE method: wraps a plain-text ACTION_SEND in an untitled chooser so the user
     * picks the target app.
     */
    fun shareBySend(detail: TicketTransfer) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            val text = "${detail.requestMessage}\n${detail.url}"
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    /**
     * Builds an smsto: composer with the text in the sms_body extra. The URL goes into
     * EXTRA_STREAM after parseUriOrNull, and a null URL puts a null extra.
     */
    fun shareBySms(detail: TicketTransfer) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            type = "text/plain"
            data = Uri.parse("smsto:")
            val text = "${detail.requestMessage}\n${detail.url}"
            putExtra("sms_body", text)
            putExtra(Intent.EXTRA_STREAM, detail.url?.let { AppHelpers.parseUriOrNull(it) })
        }
        launchIntent(intent)
    }

    /**
     * Starts the intent only if an installed activity resolves it. Without a context it returns
     * quietly, neither starting anything nor throwing.
     */
    fun launchIntent(intent: Intent) {
        val packageManager = context?.packageManager
        if (packageManager == null) {
            return
        }
        // No installed app can handle this transfer method
        if (intent.resolveActivity(packageManager) == null) {
            throw TicketTransferMethodNotSupportedException()
        }
        startActivity(intent)
    }

    fun updateToolbar() {
        val title = getString(R.string.ticket_transfer_title)
        toolbar.title = title
        // Back arrow while a child fragment is stacked, close icon otherwise
        if (childFragmentManager.fragments.size > 1) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        } else {
            toolbar.setNavigationIcon(R.drawable.close)
        }
    }

    // Always null, whatever the interface default is.
    override val sortOrder: Int?
        get() = null

    /**
     * Read from the stored preference on each access; a missing value becomes an empty string,
     * which then titles the unsupported-method error.
     */
    override val label: String
        get() = AppHelpers.getPreference(this, "ticket_transfer_title").orEmpty()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read once per attach. Without this argument, ticket stays null and selections do
        // nothing.
        ticket = arguments?.getParcelable("ticket")
    }

    /**
     * Handles the toolbar navigation icon with the same check as updateToolbar: above one child
     * fragment it pops a level, otherwise it closes the sheet.
     */
    override fun onClick(v: View?) {
        if (childFragmentManager.fragments.size > 1) {
            childFragmentManager.popBackStack()
        } else {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Colors come from the host state and stay null when there is no host or state.
        val binding: FragmentTicketTransferBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ticket_transfer, container, false)
        val app = AppHelpers.getActivityHost(this)
        val state = app?.state
        val colors: Colors? = state?.colors
        binding.colors = colors
        val view = binding.root

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(this)
        // toolbar must already be assigned here, since updateToolbar reads the lateinit property.
        updateToolbar()

        recyclerView = view.findViewById(R.id.ticket_transfer_recycler_view)
        viewManager = LinearLayoutManager(view.context)
        // The adapter starts empty; setupRecyclerView below replaces it with one holding the four
        // entries.
        val items = ArrayList<TransferMethod>()
        viewAdapter = TicketTransferAdapter(items, this, this)
        recyclerView.setHasFixedSize(true)
        val itemDecorator = getDrawable(recyclerView.context, R.drawable.divider)
        // The divider decoration is added only when the drawable loads.
        if (itemDecorator != null) {
            val itemDecoration = SkippableDividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(itemDecorator)
            recyclerView.addItemDecoration(itemDecoration)
        }
        recyclerView.layoutManager = viewManager
        recyclerView.adapter = viewAdapter

        setupRecyclerView()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing of the request here stops its callbacks from dismissing dialogs or starting
        // activities once the view is gone.
        disposable?.unsubscribe()
        disposable = null
        transferSubscription?.dispose()
        transferSubscription = null
        linkHandler?.release()
        linkHandler = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the sheet is tracked again.
        ScreenTracker.track(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        linkHandler = LinkHandler(context, this)
        // Unsubscribing first keeps a single host subscription if the view is created again.
        disposable?.unsubscribe()
        disposable = AppHelpers.getActivityHost(this)?.subscribe { event, state ->
            when (event) {
                is AppEvent.Resume -> {
                    // A resume rebuilds the list; every other event is ignored.
                    setupRecyclerView()
                }
                else -> {
                }
            }
        }
    }

    override fun onUrlClick(textView: TextView, uri: Uri) {
        // Link clicks in the list text are only logged.
        logUriEvent(this, uri)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Every menu item click is reported as handled, with no action taken.
        return true
    }

    override fun onTransferMethodSelected(method: TicketTransferMethod) {
        // Without a context, an API or a ticket id, it returns before any dialog is shown.
        val context = context ?: return
        val app = AppHelpers.getActivityHost(this)
        val state = app?.state
        val api = state?.api
        api ?: return
        val id = ticket?.id ?: return
        // The progress dialog is shown before the request. On success the detail goes out by the
        // chosen method; a failure shows an error titled with the transfer title.
        showMessage(context, context.getString(R.string.progress_title), "")
        // Each selection cancels the previous request before starting its own.
        transferSubscription?.dispose()
        // The Disposable is kept so that onDestroyView or the next selection can cancel this
        // request.
        transferSubscription = api.ticketTransferApi.requestTransferDetail(id)
                .applySchedulers()
                .subscribe(
                        { resource ->
                            val detail = TicketTransfer.fromResource(resource)
                            // The progress dialog closes before any share starts; if fromResource
                            // gives null, the flow ends there silently.
                            currentDialog?.dismiss()
                            if (detail != null) {
                                try {
                                    when (method) {
                                        TicketTransferMethod.LINE -> shareBySend(detail)
                                        TicketTransferMethod.EMAIL -> shareByEmail(detail)
                                        TicketTransferMethod.SMS -> shareBySms(detail)
                                    }
                                } catch (e: TicketTransferMethodNotSupportedException) {
                                    // The resource name is built from the method, e.g. EMAIL gives
                                    // ticket_transfer_method_email_not_supported.
                                    val message = getStringByName(context, "ticket_transfer_method_${method.name.lowercase()}_not_supported")
                                    // Titled with label, while request failures below use the
                                    // string resource title.
                                    showError(context, label, Exception(message))
                                }
                            }
                        },
                        { e -> showError(context, context.getString(R.string.ticket_transfer_title), e) }
                )
    }

    companion object {
    }
}
