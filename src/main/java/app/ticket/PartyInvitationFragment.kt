/*
 * Screen for inviting people to a party by share sheet, email or SMS, or for joining one of the
 * passed-in tickets to the party. onAttach reads the party and tickets from the arguments.
 * onCreateView builds the recycler view and setupList fills it, and setupList runs again whenever
 * the host store reports a resume. Picking a method creates an invitation through the party API
 * and hands its message and URL to an intent. Picking a ticket asks for confirmation, then creates
 * an invitation and uses its token to join the ticket. A progress dialog covers each request, and
 * onDestroyView releases the latest request's disposable, the store subscription and the link
 * handler.
 */
package app.ticket

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bindings.FragmentPartyInvitationBinding

import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.party.PartyInvitationAdapter
import com.solbevia.fespli.party.PartyInvitationMethod
import com.solbevia.fespli.party.PartyInvitationMethodNotSupportedException
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.CreatePartiesParams
import com.solbevia.fespli.api.PartyInvitationAttributes
import android.widget.Toast
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState

import app.network.ApiClient
import app.festival.PartyInvitation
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
import state.store.Subscription
import io.reactivex.rxjava3.disposables.Disposable

import fm.radiocrazy.R

class PartyInvitationFragment : Fragment(), DialogPresenter, Labeled, ItemClickListener,
    PartyInvitationMethodListener, ClickableTextHandler {
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Set from the arguments in onAttach. While it is null, method clicks and ticket clicks return
     * without doing anything.
     */
    private var party: Party? = null
    override var currentDialog: AlertDialog? = null
    /**
     * Tickets offered for joining. This is empty when the argument is absent, and then the ticket
     * section is left out of the list.
     */
    private var tickets: ArrayList<Ticket> = ArrayList()

    /**
     * Posts to the main looper so the list rebuild runs on the UI thread, whichever thread calls
     * refresh.
     */
    override fun refresh() {
        Handler(Looper.getMainLooper()).post { setupList() }
    }

    /**
     * Builds a fresh row list and installs a new adapter instead of updating the current one.
     * Methods always appear in LINE, EMAIL, SMS order, and a missing title string becomes an empty
     * title. For example, two tickets give: gap, header, three method rows, header, two ticket
     * rows, then an empty header.
     */
    fun setupList() {
        val ctx: Context = requireContext()
        val items: ArrayList<InvitationListRow> = arrayListOf(InvitationListRow.Gap,
            InvitationListRow.SectionHeader(getStringByName(ctx, "party_invitation_select_method") ?: ""),
            InvitationListRow.Item(PartyInvitationMethod.LINE),
            InvitationListRow.Item(PartyInvitationMethod.EMAIL),
            InvitationListRow.Item(PartyInvitationMethod.SMS))
        // Both branches end with an empty-title header. Only the ticket block before it depends on
        // whether there are tickets.
        if (!tickets.isEmpty()) {
            items.add(InvitationListRow.SectionHeader(getStringByName(ctx,
                "party_invitation_select_ticket") ?: ""))
            items.addAll(tickets.map { InvitationListRow.TicketItem(it) })
            items.add(InvitationListRow.SectionHeader(""))
        } else {
            items.add(InvitationListRow.SectionHeader(""))
        }
        recyclerView.adapter = PartyInvitationAdapter(items, this, this)
    }

    /**
     * Uses a bare mailto: with no recipient. The body is the message and the URL on two lines, and
     * the subject comes from a stored preference that may be null.
     */
    fun sendEmail(invitation: PartyInvitation) {
        startIntentSafely(Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_TEXT, "${invitation.invitationMessage}\n${invitation.url}")
            putExtra(Intent.EXTRA_SUBJECT,
                AppHelpers.getPreference(this@PartyInvitationFragment, "party_invitation_subject"))
        })
    }

    /**
     * Used for LINE. It starts a chooser directly and does not go through startIntentSafely, so it
     * never raises the unsupported-method exception.
     */
    fun shareViaChooser(invitation: PartyInvitation) {
        val text = "${invitation.invitationMessage}\n${invitation.url}"
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * The text goes in the sms_body extra. The URL is also put in EXTRA_STREAM after passing
     * through AppHelpers.parseUriOrNull.
     */
    fun sendSms(invitation: PartyInvitation) {
        startIntentSafely(Intent(Intent.ACTION_SENDTO).apply {
            type = "text/plain"
            data = Uri.parse("smsto:")
            val text = "${invitation.invitationMessage}\n${invitation.url}"
            putExtra("sms_body", text)
            putExtra(Intent.EXTRA_STREAM, AppHelpers.parseUriOrNull(invitation.url))
        })
    }

    /**
     * Throws PartyInvitationMethodNotSupportedException when no activity resolves the intent, and
     * onMethodClick turns that into an error dialog. Without a context it returns silently and
     * starts nothing.
     */
    fun startIntentSafely(intent: Intent) {
        val pm = context?.packageManager ?: return
        if (intent.resolveActivity(pm) == null) {
            throw PartyInvitationMethodNotSupportedException()
        }
        startActivity(intent)
    }

    override fun onTicketClick(ticket: Ticket) {
        // The party is captured now, so a confirmed add uses the party as it was at click time.
        val _party = party ?: return
        var msg =
            AppHelpers.getPreference(this@PartyInvitationFragment,
                "party_invitation_add_ticket_confirm")
        if (msg == null) {
            msg = requireContext().getString(R.string.party_invitation_add_ticket_confirm)
        }
        // The text is formatted with the ticket id, so it needs one placeholder. For example, "Add
        // %s?" with id 42 gives "Add 42?".
        msg = String.format(msg, ticket.id)
        // Only a confirmed answer triggers addTicket. Declining leaves everything unchanged.
        disposable =
            showConfirm(requireContext(), null, msg)
                .subscribe { confirmed -> if (confirmed) addTicket(ticket, _party) }
    }

    /**
     * Joins the ticket to the party: a new invitation of the party is accepted and the ticket is
     * added with its token. Nothing happens without an api.
     */
    fun addTicket(ticket: Ticket, party: Party) {
        val context = requireContext()
        // Returns before the progress dialog is shown, so a missing host or api leaves no dialog
        // open.
        val api = AppHelpers.getActivityHost(this)?.state?.api ?: return
        showMessage(context, context.getString(R.string.progress_title), "")
        // The requests run in order: create an invitation, pass it through ApiRequestMapper, read
        // the token from its attributes, then create parties for this single ticket id.
        disposable = api.partyApi.createInvitation(party.id)
            .flatMap(ApiRequestMapper(api, 0))
            .flatMap {
                // The casts require an APIResource whose data attributes are
                // PartyInvitationAttributes. Any other shape throws inside flatMap, and RxJava
                // routes that to the error handler below.
                val invitation = ((it as APIResource<*, *, *>).data as APIResourceData<*, *>).attributes as PartyInvitationAttributes
                api.partyApi.createParties(CreatePartiesParams(invitation.token, listOf(ticket.id)))
            }
            .applySchedulers()
            .subscribe({ resource ->
                // The store hears about the party only if it parses; the toast and the pop
                // happen either way.
                Party.createFromResource(resource)?.let { AppHelpers.getActivityHost(this)?.dispatch(Action.PartyUpdated(it)) }
                AppHelpers.getPreference(this, "party_invitation_add_ticket_complete")?.let {
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                }
                // The progress dialog is closed before the back stack is popped, which leaves this
                // screen.
                currentDialog?.dismiss()
                parentFragmentManager.popBackStack()
            }, PartyInvitationErrorHandler(this, context, 1))
    }

    /**
     * Title from a stored preference, empty when unset. onMethodClick also uses it as the error
     * dialog title.
     */
    override val label: String
        get() = AppHelpers.getPreference(this, "party_invitation_title").orEmpty()

    override fun onMethodClick(method: PartyInvitationMethod) {
        // Returns silently when there is no context, no api or no party id. All these checks run
        // before the progress dialog appears.
        val ctx: Context = getContext() ?: return
        val appApi: ApiClient =
            (((AppHelpers.getActivityHost(this@PartyInvitationFragment)?.state) as? AppState))?.api
                ?: return
        val _partyId = party?.id ?: return
        showMessage(ctx, ctx.getString(R.string.progress_title), "")
        disposable =
            appApi.partyApi.createInvitation(_partyId).applySchedulers()
                .subscribe({ resource ->
                    // The dialog is dismissed first, so it closes even when the resource does not
                    // parse; then nothing further happens.
                    val invitation = PartyInvitation.createFromResource(resource)
                    currentDialog?.dismiss()
                    if (invitation != null) {
                        // Only PartyInvitationMethodNotSupportedException is caught. It is raised
                        // by startIntentSafely, so the email and SMS paths can produce it.
                        try {
                            when (method) {
                                PartyInvitationMethod.LINE -> shareViaChooser(invitation)
                                PartyInvitationMethod.EMAIL -> sendEmail(invitation)
                                PartyInvitationMethod.SMS -> sendSms(invitation)
                            }
                        } catch (e: PartyInvitationMethodNotSupportedException) {
                            // The error text is looked up by the lowercased method name. For
                            // example, SMS gives party_invitation_method_sms_not_supported.
                            val message = getStringByName(ctx, "party_invitation_method_${method.name.lowercase()}_not_supported")
                            showError(ctx, label, Exception(message))
                        }
                    }
                }, PartyInvitationErrorHandler(this, ctx, 0))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading the arguments at attach time means party and tickets are set before onCreateView
        // calls setupList.
        party = arguments?.getParcelable("party")
        tickets = arguments?.getParcelableArrayList("tickets") ?: ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding: FragmentPartyInvitationBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_party_invitation, container, false)
        val store = AppHelpers.getActivityHost(this@PartyInvitationFragment)
        // Colours are bound only when the host state is an AppState. Otherwise the binding
        // receives null.
        binding.setColors((store?.state as? AppState)?.colors)
        val view: View =
            binding.getRoot().apply { recyclerView = findViewById(R.id.party_invitation_recycler_view) }
        viewManager = LinearLayoutManager(view.context)
        // Starts with an empty adapter, which setupList replaces with the real rows a few lines
        // below.
        viewAdapter = PartyInvitationAdapter(arrayListOf(), this@PartyInvitationFragment,
            this@PartyInvitationFragment)
        recyclerView.apply {
            setHasFixedSize(true)
            val _dvd: Drawable? = getDrawable(context, R.drawable.divider);
            // The divider decoration is added only when the drawable loads.
            if (_dvd != null) {
                addItemDecoration(SkippableDividerItemDecoration(context,
                    LinearLayoutManager.VERTICAL).apply {
                    setDrawable(_dvd)
                })
            }
            layoutManager = viewManager
            adapter = viewAdapter
        }
        setupList()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases everything tied to this view and nulls each one, so a recreated view starts
        // fresh and a second call finds nothing to release.
        subscription?.unsubscribe()
        subscription = null
        linkHandler?.release()
        linkHandler = null
        disposable?.dispose()
        disposable = null
    }

    override fun onUrlClick(textView: TextView, uri: Uri) {
        // Link taps in text are only logged here.
        logUriEvent(this@PartyInvitationFragment, uri)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new LinkHandler is created for each view and released in onDestroyView.
        linkHandler = LinkHandler(view.context, this@PartyInvitationFragment)
        // Any earlier subscription is dropped first, so only one store listener is active. Resume
        // events rebuild the list, and all other actions are ignored.
        subscription?.unsubscribe()
        subscription =
            AppHelpers.getActivityHost(this@PartyInvitationFragment)?.subscribe { action, _ ->
                when (action) {
                    is AppEvent.Resume -> setupList()
                    else -> {}
                }
            }
    }

    override var linkHandler: LinkHandler? = null
    private var subscription: Subscription? = null
    /**
     * Holds only the most recent request. Each new request overwrites it, and onDestroyView
     * disposes whatever it holds.
     */
    var disposable: Disposable? = null
    companion object
}
