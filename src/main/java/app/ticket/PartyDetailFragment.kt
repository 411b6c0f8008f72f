/*
 * Shows one party and its tickets in a list and lets the user leave it, invite further tickets,
 * open a ticket's reservation orders or, in reservation mode, open a reservation. onAttach reads
 * the mode, ticket and party from the arguments. onCreateView builds the list and starts a fetch
 * of the party. bindTicketList turns partyDetail and the store's ticket list into rows, and does
 * nothing while partyDetail is null. A store subscription made in onViewCreated rebinds on Resume
 * and refetches when a PartyUpdated event names this party. onDestroyView disposes both
 * subscriptions and the link handler.
 */
package app.ticket

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.festival.PartyDetail
import app.main.BackStackFragmentView
import app.main.FragmentDisplayer
import app.main.Labeled
import app.main.getDrawable
import app.main.getPrimaryConfig
import app.main.getStringByName
import app.main.logUriEvent
import app.main.resolveStageColor
import app.main.setGone
import app.main.setVisible
import app.parcel.activityHost
import app.parcel.fespliApplication
import app.parcel.getPreference
import app.ticket.adapter.TicketReservationOrdersFragment
import app.ui.DialogPresenter
import app.ui.applySchedulers
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.ui.widgets.SkippableDividerItemDecoration
import androidx.appcompat.app.AlertDialog
import bindings.FragmentPartyDetailBinding2
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.party.PartyDetailAdapter
import app.action.ViewEvent as AppEvent
import app.action.AppState
import com.solbevia.fespli.reservation.TicketCardinality
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.parcelize.Parcelize
import state.store.Subscription

class PartyDetailFragment : Fragment(), Labeled,
    SwipeRefreshLayout.OnRefreshListener,
    PartyDetailListener,
    DialogPresenter,
    ClickableTextHandler,
    View.OnClickListener,
    ItemClickListener {
    /**
     * Parcelable so it can travel in the arguments Bundle. ViewOnlyMode hides the action button,
     * and ForReservation carries the reservation that onClick opens.
     */
    sealed class PartyDetailMode : Parcelable {
        @Parcelize
        object ViewOnlyMode : PartyDetailMode()

        @Parcelize
        data class ForReservation(val reservation: Reservation) : PartyDetailMode()
    }

    companion object

    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager:  RecyclerView.LayoutManager
    private lateinit var actionButtonContainer:  FrameLayout
    private lateinit var actionButton: MaterialButton

    /**
     * Stays ViewOnlyMode unless the arguments hold a "mode" entry.
     */
    private var mode: PartyDetailMode = PartyDetailMode.ViewOnlyMode

    @JvmField var ticket: Ticket? = null
    /**
     * The party passed in the arguments. It supplies the label, the id for fetching, the id that
     * PartyUpdated events are matched against and the date used by onTicketClick, while
     * partyDetail drives the rows, leave, invite and onClick.
     */
    private var party: Party? = null
    var partyDetail: PartyDetail? = null

    override var currentDialog: AlertDialog? = null

    override var linkHandler: LinkHandler? = null

    private var stateSubscription: Subscription? = null
    /**
     * Shared by the leave flow and the party fetch, so onRefresh disposes whichever of the two is
     * pending before it starts a new fetch.
     */
    private var partySubscription: Disposable? = null

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Does nothing unless the context, the ticket id, partyDetail's party id and the store's api
     * are all present. After the user confirms, RegistrationFlow runs and its result goes to
     * FragmentResultConsumer with code 0, while errors show in a dialog titled with the
     * party_detail_title preference.
     */
    override fun onLeaveClick() {
        val context = context ?: return
        val ticketId = ticket?.id ?: return
        val partyId = partyDetail?.party?.id ?: return

        val store = activityHost
        val appState = store?.state as? AppState ?: return
        val api = appState.api ?: return

        partySubscription = showConfirm(
                context,
                null,
                getPreference("party_detail_confirm_leave")
        ).flatMap(RegistrationFlow(this, context, api, partyId, ticketId))
                .subscribe(
                        FragmentResultConsumer(this, 0),
                        { e -> showError(context, getPreference("party_detail_title"), e) }
                )
    }

    /**
     * Invitable tickets are the user's tickets whose ids are not already in the party, narrowed to
     * the party's festival date when it has one. For example, with user tickets A, B and C, party
     * tickets B, and date D held only by A, the list is [A]. Nothing opens unless the parent is a
     * FragmentDisplayer.
     */
    override fun onAddClick() {
        val party = partyDetail?.party ?: return

        val appState = activityHost?.state as? AppState
        val userTickets = appState?.tickets ?: ArrayList()

        val currentPartyTickets = partyDetail?.tickets ?: ArrayList()
        var invitableTickets = userTickets.filter{
            !currentPartyTickets.any { currentTicket -> currentTicket.id == it.id }
        }
        val partyDate = party.festivalDate
        if (partyDate != null) {
            invitableTickets = invitableTickets.filter{
                it.hasFestivalDate(partyDate)
            }
        }

        val fragment = PartyInvitationFragment()
        val args = Bundle()
        args.putParcelable("party", party)
        args.putParcelableArrayList("tickets", ArrayList(invitableTickets))
        fragment.arguments = args
        val parent = this.parentFragment
        if (parent is FragmentDisplayer) {
            parent.showFragment(fragment, "party_invitation")
        }
    }

    override fun onTicketClick(ticket: Ticket) {
        // Uses the argument party's date, not partyDetail's, and does nothing if that date is null
        // or the parent is not a BackStackFragmentView.
        val date = party?.festivalDate ?: return

        val parent = this.parentFragment
        val fragmentDisplayer = if (parent is BackStackFragmentView) { parent } else { null }
        fragmentDisplayer?.run {

            val fragment = TicketReservationOrdersFragment()
            fragment.withArguments(ticket, date)
            showFragment(fragment, "ticket_reservation_orders")
        }
    }

    override val sortOrder: Int?
        get() = R.id.menu_help

    override val label: String
        get() {
            // The preference is a format string filled with the party's display name, and it falls
            // back to an empty name when the party is null.
            val labelString = getPreference("party_detail_title") ?: return ""
            return labelString.format(party?.displayName() ?: "")
        }

    /**
     * Posting to the main looper lets callers on any thread trigger a rebind, which then runs
     * after the current message.
     */
    override fun refresh() {
        val handler = Handler(Looper.getMainLooper())
        handler.post { bindTicketList() }
    }

    override fun onRefresh() {
        partySubscription?.dispose()
        partySubscription = observePartyUpdates()
    }

    private fun observePartyUpdates(): Disposable {
        // An already disposed Disposable is returned when the api or party id is missing, so
        // onRefresh can store the result the same way in every case.
        val never = Disposable.disposed()
        val store = activityHost
        val appState = store?.state as? AppState
        val api = appState?.api ?: return never
        val partyId = party?.id ?: return never

        // A successful fetch goes to FragmentResultConsumer with code 1.
        return api.partyApi.fetchParty(partyId)
                .applySchedulers()
                .subscribe(
                        FragmentResultConsumer(this, 1),
                        {
                            // A failed fetch only stops the refresh indicator.
                            it.printStackTrace()
                            swipeRefreshLayout.isRefreshing = false
                        }
                )
    }

    /**
     * Must be called before the fragment attaches, because onAttach is where these three entries
     * are read back. It returns this so calls can be chained.
     */
    fun withArguments(mode: PartyDetailMode, ticket: Ticket?, party: Party): PartyDetailFragment {
        val args
                = Bundle()
        args.putParcelable("mode", mode)
        args.putParcelable("ticket", ticket)
        args.putParcelable("party", party)
        arguments = args
        return this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        mode = args?.getParcelable("mode") ?: PartyDetailMode.ViewOnlyMode
        ticket = args?.getParcelable("ticket")
        party = args?.getParcelable("party")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Colors and strings stay null when the host state is not an AppState.
        val bindings = FragmentPartyDetailBinding2.inflate(inflater, container, false)

        val appState = activityHost?.state as? AppState
        bindings.colors = appState?.colors

        val appStrings = activityHost?.state as? AppState
        bindings.strings = appStrings?.strings

        val view = bindings.root
        recyclerView = view.findViewById(R.id.party_detail_recycler_view)
        viewManager = LinearLayoutManager(view.context)
        // Starts empty; bindTicketList replaces the adapter wholesale on each bind instead of
        // updating this one.
        viewAdapter = PartyDetailAdapter(
                ArrayList(),
                this,
                this
        )

        recyclerView.apply {
            // improve performance if the content of the adapter does not change the size
            setHasFixedSize(true)

            // draw dividers
            getDrawable(context, R.drawable.divider)?.let { divider ->
                val decoration = SkippableDividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                decoration.setDrawable(divider)
                addItemDecoration(decoration)
            }

            // use a linear layout manager
            layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter

            isNestedScrollingEnabled = false
        }
        val context = view.context

        // Falls back to transparent when the stage has no primary color.
        val colorPrimary = context.resolveStageColor("colorPrimary") ?: Color.TRANSPARENT
        swipeRefreshLayout = view.findViewById(R.id.party_detail_swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeColors(colorPrimary, colorPrimary, colorPrimary)

        actionButtonContainer = view.findViewById(R.id.party_detail_action_button_container)
        actionButton = view.findViewById(R.id.party_detail_action_button)

        // Renders any partyDetail already set, then starts a fetch. The refresh indicator is
        // cleared by the next successful bind or by a failed fetch.
        bindTicketList()
        onRefresh()

        return view
    }

    /**
     * Rows are always a Spacer first and a Footer with canInvite and canLeave last. It returns
     * early, leaving the refresh indicator as it is, when the context, the AppState or partyDetail
     * is missing.
     */
    fun bindTicketList() {
        val context = this.context ?: return
        val store = activityHost
        val appState = store?.state as? AppState ?: return

        val currentParty = partyDetail ?: return
        val partyTickets = currentParty.tickets
        val userTickets = appState.tickets

        val items = ArrayList<PartyDetailRow>()
        items.add(PartyDetailRow.Spacer)

        // Without a primary config the list is laid out as MULTIPLE.
        val cardinality = context.getPrimaryConfig()?.cardinality ?: TicketCardinality.MULTIPLE
        when (cardinality) {
            TicketCardinality.SINGLE -> {
                // With SINGLE, the user's own tickets go under a blank header and the rest under
                // the "other" title. For example, party tickets X, Y and Z, where the user owns Y,
                // give Spacer, Header(""), Y, Header(other), X, Z and then the Footer.
                val (currentTickets, otherTickets) = partyTickets.partition { userTickets.any { userTicket -> userTicket.id == it.id  } }
                if (currentTickets.isNotEmpty()) {
                    items.add(
                            PartyDetailRow.SectionHeader(
                                    ""
                            )
                    )
                    items.addAll(currentTickets.map{ PartyDetailRow.TicketItem(it) })
                }
                if (otherTickets.isNotEmpty()) {
                    items.add(
                            PartyDetailRow.SectionHeader(
                                    getPreference("party_detail_other_title") ?: ""
                            )
                    )
                    items.addAll(otherTickets.map{ PartyDetailRow.TicketItem(it) })
                }
            }
            else -> {
                for (ticket in partyTickets) {
                    // A registered value of null counts as not registered and gets the alert
                    // color. A missing stage color falls back to textColorTertiary and then to
                    // transparent.
                    val colorForStatus = if (ticket.registered == true)
                        context.resolveStageColor("colorSuccess")
                    else
                        context.resolveStageColor("colorAlert")


                    var textColor = colorForStatus ?: context.resolveStageColor("textColorTertiary") ?: Color.TRANSPARENT
                    var text =
                            ticket.getStatusText(context)

                    // The user's own tickets override the status with the "you" text in the
                    // tertiary color.
                    if (userTickets.any { it.id == ticket.id }) {
                        textColor = context.resolveStageColor("textColorTertiary") ?: Color.TRANSPARENT
                        text = context.getStringByName("you")
                    }

                    // A registered ticket gets the remove button, and a false or null one gets the
                    // activation button plus the alert icon.
                    var showRemoveButton = ticket.registered ?: false
                    var showActivationButton = !(ticket.registered ?: false)
                    if (cardinality == TicketCardinality.SINGLE) {
                        showRemoveButton = false
                        showActivationButton = false
                        text = ""
                    }
                    items.add(
                            PartyDetailRow.Item(
                                    ticket,
                                    title = ticket.name,
                                    detail = text,
                                    detailColor = textColor,
                                    clickable = showRemoveButton || showActivationButton,
                                    visibleAlertIcon = showActivationButton
                            )
                    )
                }
            }
        }
        items.add(PartyDetailRow.Footer(currentParty.canInvite, currentParty.canLeave))

        // A new adapter is built on every bind, so there is no item diffing.
        recyclerView.adapter = PartyDetailAdapter(
                items,
                this,
                this
        )

        // Clears the indicator that a swipe or onRefresh may have started.
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Acts only in ForReservation mode once partyDetail is loaded, and hands the reservation and
     * party to the application's reservation navigator.
     */
    override fun onClick(view: View?) {
        val mode = this.mode
        when (mode) {
            PartyDetailMode.ViewOnlyMode -> {}
            is PartyDetailMode.ForReservation -> {
                val party = this.partyDetail ?: return

                val fespli = fespliApplication
                fespli?.reservationNavigator?.openReservation(this, mode.reservation, party)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        linkHandler = LinkHandler(context, this)
        // Dropping any earlier subscription first keeps a recreated view from leaving two store
        // listeners.
        stateSubscription?.unsubscribe()
        stateSubscription =
            activityHost?.subscribe { event, state ->
                when (event) {
                    is AppEvent.Resume -> {
                        bindTicketList()
                    }
                    is AppEvent.PartyUpdated -> {
                        val updatedPartyId = event.party.id
                        val containerPartyId = this.party?.id

                        // Compared with the argument party's id, so events for other parties are
                        // ignored.
                        if (updatedPartyId == containerPartyId) {
                            onRefresh()
                        }
                    }
                    else -> {
                    }
                }
            }

        // Listeners are attached here because the views they belong to only exist after
        // onCreateView.
        swipeRefreshLayout.setOnRefreshListener(this)
        actionButton.setOnClickListener(this)

        // The action button is shown only in ForReservation mode, the only mode where onClick does
        // anything.
        if (mode == PartyDetailMode.ViewOnlyMode) {
            actionButtonContainer.setGone()
        } else {
            actionButtonContainer.setVisible()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Everything released here belongs to the view and is created again by onCreateView and
        // onViewCreated.
        stateSubscription?.unsubscribe()
        stateSubscription = null
        partySubscription?.dispose()
        partySubscription = null
        linkHandler?.release()
        linkHandler = null
    }

    override fun onUrlClick(
            textView: TextView,
            uri: Uri
    ) {
        // Tapped links are only logged; no navigation happens here.
        logUriEvent(uri)
    }
}
