/*
 * Shows one ticket's details as a swipe-refreshable list of DetailItem rows and routes taps from
 * those rows to detail screens, the transfer dialog and registration. The ticket passed in the
 * arguments seeds ticketGroup in onAttach. onCreateView renders that seed at once and then fetches
 * the full detail, whose result replaces ticketGroup and re-renders. renderItems rebuilds the
 * whole row list from ticketGroup, the primary config and preference strings on each call. Store
 * events from the subscription made in onViewCreated trigger a re-render or a refetch, and
 * onDestroyView releases the subscription, the fetch and the link handler.
 */
package app.ticket.adapter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.festival.TicketDetail
import app.main.BackStackFragmentView
import app.main.Labeled
import app.main.getDrawable
import app.main.getPrimaryConfig
import app.main.logUriEvent
import app.main.resolveStageColor
import app.parcel.activityHost
import app.parcel.getPreference
import app.ui.applySchedulers
import state.store.Subscription
import app.ticket.PartyDetailFragment
import app.ticket.transfer.TicketTransferFragment
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.ui.widgets.SkippableDividerItemDecoration
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.model.TicketType
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import com.solbevia.fespli.reservation.TicketCardinality
import bindings.FragmentTicketDetailBinding
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Date

class TicketDetailFragment : Fragment(), Labeled,
    SwipeRefreshLayout.OnRefreshListener, ClickableTextHandler, TicketClickListener {
    /**
     * Current ticket and its companions; null until onAttach finds a "ticket" argument, and set to
     * null again when a fetch returns no usable ticket.
     */
    @JvmField var ticketGroup: TicketDetail? = null
    override var linkHandler: LinkHandler? = null
    /**
     * Store event subscription made in onViewCreated and released in onDestroyView.
     */
    private var subscription: Subscription? = null
    /**
     * The in-flight detail fetch, kept so a new refresh or onDestroyView can dispose it.
     */
    private var stateSubscription: Disposable? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var recyclerView: RecyclerView

    override fun onRefresh() {
        // Disposing the previous fetch first means only the latest request can overwrite
        // ticketGroup, so overlapping swipes and store events do not race.
        stateSubscription?.dispose()
        stateSubscription = observeTicketState()
    }

    // Defers the refresh to the main thread
    override fun refresh() {
        Handler(Looper.getMainLooper()).post {
            onRefresh()
        }
    }

    private fun observeTicketState(): Disposable {
        // Returned when there is no API or ticket id, so later dispose calls on stateSubscription
        // do nothing.
        val observable = Disposable.disposed()
        val store = activityHost
        val api = store?.state?.api ?: return observable
        val ticketId = ticketGroup?.ticket?.id ?: return observable
        return api.ticketApi.getTicketDetail(ticketId).applySchedulers().subscribe(
            { resource ->
                // The response replaces the whole TicketDetail: the ticket with its type and
                // parties from the included list, and the included tickets as companions, which
                // stay empty until the first successful fetch. Without a numeric id or a matching
                // type the detail becomes null.
                val included = resource.included.orEmpty()
                val data = resource.data
                // Relationship ids are strings: the type id is parsed to Int to match
                // TicketType.id, while party ids below are matched by turning each Party id into a
                // string instead.
                val typeId = data.relationships.ticketType.data?.id?.toIntOrNull()
                val type = TicketType.createListFromIncluded(included).firstOrNull { it.id == typeId }
                val partyIds = data.relationships.parties.data.map { it.id }
                val parties = Party.createListFromIncluded(included).filter { partyIds.contains(it.id.toString()) }
                val id = data.id.toIntOrNull()
                ticketGroup = if (id != null && type != null) {
                    TicketDetail(Ticket.create(id, data.attributes, type, ArrayList(parties)), ArrayList(Ticket.createListFromIncluded(included)))
                } else {
                    null
                }
                // A null ticketGroup makes renderItems return early, so the rows already shown
                // stay in place.
                renderItems()
            },
            {
                // On failure ticketGroup is left as it was, and only the refresh spinner is
                // stopped.
                it.printStackTrace()
                swipeRefreshLayout.isRefreshing = false
            }
        )
    }

    /**
     * Row order is Header, then for MULTIPLE cardinality the action buttons, parties and
     * reservation orders, then the personal fields, then for any other cardinality the companions,
     * and last a Footer. Returns without touching the list if the context, config, store state or
     * ticket is missing.
     */
    fun renderItems() {
        val context = context ?: return
        val appConfig = getPrimaryConfig(context) ?: return
        val store = activityHost
        val state = store?.state ?: return
        val ticket = ticketGroup?.ticket ?: return
        val items = mutableListOf<DetailItem>(DetailItem.Header(ticket))
        if (appConfig.cardinality == TicketCardinality.MULTIPLE) {
            // The user counts as owner when the store holds at most one ticket: 0 or 1 tickets
            // gives true, 2 gives false.
            val isTicketOwner = state.tickets.size <= 1
            // The buttons row is added if either flag is true; ownership enables registration and
            // canEdit enables transfer.
            if (isTicketOwner || appConfig.canEdit) {
                items.add(
                    DetailItem.ActionButtons(
                        isTicketOwner,
                        appConfig.canEdit
                    )
                )
            }
            val myPageParty = getPreference("my_page_party")
            items.add(DetailItem.SectionHeader(myPageParty))
            // Parties are listed in the date order given by PartyDateComparator.
            ticket.parties.sortedWith(PartyDateComparator()).forEach {
                items.add(DetailItem.PartyItem(it))
            }

            val myPageReservationOrder = getPreference("my_page_reservation_order")
            items.add(DetailItem.SectionHeader(myPageReservationOrder))
            ticket.type.festivalDates.forEach {
                items.add(DetailItem.ReservationOrdersItem(it))
            }
        }

        val ticketMe = getPreference("ticket_detail_me")
        items.add(DetailItem.SectionHeader(ticketMe))
        // Each Triple holds the preference key suffix, the value and whether the row is
        // selectable; only the reference number row is selectable.
        listOf(
            Triple("name", ticket.name, false),
            Triple("phone_number", ticket.phoneNumber, false),
            Triple("email", ticket.email, false),
            Triple("reference_number", ticket.referenceNumber, true)
        ).forEach {
            val title = getPreference("ticket_${it.first}").orEmpty()
            // A field whose title preference is missing or empty is left out, even when the ticket
            // has a value for it.
            if (title.isNotEmpty()) {
                items.add(DetailItem.Item(title, it.second, ItemType.NORMAL, it.third))
            }
        }

        if (appConfig.cardinality != TicketCardinality.MULTIPLE) {
            val ticketDetailCompanions = getPreference("ticket_detail_companions")
            items.add(DetailItem.SectionHeader(ticketDetailCompanions))
            // Registered companions show as SUCCESS rows; a false or null registration shows as
            // ALERT.
            ticketGroup?.companions?.forEach {
                items.add(
                    DetailItem.Item(
                        it.name,
                        it.getStatusText(context),
                        if (it.registered == true) ItemType.SUCCESS else ItemType.ALERT,
                        false
                    )
                )
            }
        }

        // Builds the footer text from companions whose registered flag is not true and who have a
        // name, sorted by name. Each name goes through the name format, and the joined list fills
        // the alert message: names Bo and Al with format "%s" give "Al, Bo" as the message
        // argument. With no such names or a missing preference the result is null.
        val noticeMessage = ticketGroup?.companions?.filter {
            it.registered != true
        }?.mapNotNull {
            it.name
        }?.sorted()?.takeIf {
            it.isNotEmpty()
        }?.let {
            val nameFormat = getPreference("ticket_detail_name_format") ?: return@let null
            val alertMessage =
                getPreference("ticket_detail_no_ticket_registration_message") ?: return@let null
            val names = it.map { name -> String.format(nameFormat, name) }
            alertMessage.format(names.joinToString(", "))
        }
        // The Footer row is added even when its message is null.
        items.add(
            DetailItem.Footer(
                noticeMessage
            )
        )
        // A new adapter is built on every render instead of updating the one from onCreateView, so
        // each call replaces the whole list.
        recyclerView.adapter = TicketDetailAdapter(items, this, this)
        swipeRefreshLayout.isRefreshing = false
    }

    override fun setClickableSpanText(text: TextView, html: String?) {
        super.setClickableSpanText(text, html)
    }

    override fun setLinkText(text: TextView, url: String?) {
        super.setLinkText(text, url)
    }

    /**
     * Opens the reservation orders for the tapped festival date through the parent back-stack
     * fragment; nothing happens without a ticket or such a parent.
     */
    override fun onReservationOrderClick(item: DetailItem.ReservationOrdersItem) {
        val ticket = ticketGroup?.ticket ?: return
        val displayer = (parentFragment as? BackStackFragmentView) ?: return
        displayer.showFragment(TicketReservationOrdersFragment().apply {
            withArguments(
                ticket,
                item.festivalDate
            )
        }, "ticket_reservation_orders")
    }

    /**
     * Opens the tapped party in view-only mode, under the same conditions as
     * onReservationOrderClick.
     */
    override fun onPartyClick(item: DetailItem.PartyItem) {
        val ticket = ticketGroup?.ticket ?: return
        val displayer = (parentFragment as? BackStackFragmentView) ?: return
        displayer.showFragment(PartyDetailFragment().apply {
            withArguments(
                PartyDetailFragment.PartyDetailMode.ViewOnlyMode,
                ticket,
                item.party
            )
        }, "party_detail")
    }

    /**
     * Shows the transfer dialog as a child fragment, passing the current ticket under the "ticket"
     * key.
     */
    override fun showTransferDialog() {
        val ticket = ticketGroup?.ticket ?: return
        val transfer = TicketTransferFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ticket", ticket)
            }
        }
        transfer.show(childFragmentManager, "ticket_transfer")
    }

    /**
     * If no registration deep link can be created the tap does nothing; otherwise the host store
     * is asked to open it.
     */
    override fun openRegistration() {
        val context = requireContext()
        val link = DeepLink.create("ticket_registration", context) ?: return
        activityHost?.dispatch(Action.OpenUrl(link))
    }

    /**
     * Links clicked in rendered text are logged here.
     */
    override fun onUrlClick(textView: TextView, uri: Uri) {
        logUriEvent(uri)
    }

    /**
     * Seeds ticketGroup with the argument ticket and no companions, so the first render in
     * onCreateView can show the ticket before any fetch.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val ticket = arguments?.getParcelable<Ticket>("ticket")
        if (ticket != null) {
            ticketGroup = TicketDetail(ticket, ArrayList())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FragmentTicketDetailBinding.inflate(inflater, container, false)
        val store = activityHost
        val state = store?.state
        binding.colors = state?.colors
        val view = binding.root
        recyclerView = view.findViewById(R.id.ticket_detail_recycler_view)
        viewManager = LinearLayoutManager(view.context)
        viewAdapter = TicketDetailAdapter(mutableListOf(), this, this)
        recyclerView.apply {
            setHasFixedSize(true)
            // The divider decoration is added only when the divider drawable resolves.
            getDrawable(
                recyclerView.context,
                R.drawable.divider
            )?.let {
                val decoration = SkippableDividerItemDecoration(
                    recyclerView.context,
                    DividerItemDecoration.VERTICAL
                )
                decoration.setDrawable(it)
                addItemDecoration(decoration)
            }
            layoutManager = viewManager
            adapter = viewAdapter
        }
        // Falls back to 0 when the stage has no primary color; the spinner uses that one color for
        // all three of its scheme colors.
        val themeColor = view.context.resolveStageColor("colorPrimary") ?: 0
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.ticket_detail_swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeColors(themeColor, themeColor, themeColor)
        // Both calls need recyclerView and swipeRefreshLayout assigned above, since renderItems
        // sets the adapter and the spinner state. The immediate render shows the seeded ticket
        // while onRefresh fetches the full detail.
        renderItems()
        onRefresh()
        return view
    }

    /**
     * Releases what the view lifecycle created, so no callback reaches a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
        stateSubscription?.dispose()
        stateSubscription = null
        linkHandler?.release()
        linkHandler = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        linkHandler = LinkHandler(view.context, this)
        // Any earlier subscription is dropped so only one render callback is active.
        subscription?.unsubscribe()
        subscription = activityHost?.subscribe(::render)
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * Screen title from preferences, or empty when the preference is missing.
     */
    override val label: String
        get() = getPreference("ticket_detail_title").orEmpty()

    /**
     * Resume re-renders from the cached ticketGroup, and TicketUpdated refetches only when it
     * concerns the ticket shown here; other events are ignored.
     */
    private fun render(action: AppEvent, state: AppState) {
        when (action) {
            is AppEvent.Resume -> {
                renderItems()
            }
            is AppEvent.TicketUpdated -> {
                val ticketId = action.ticket.id
                val ticket = ticketGroup?.ticket
                if (ticket != null && ticketId == ticket.id) {
                    onRefresh()
                }
            }
            else -> {}
        }
    }

    companion object {
    }

    override val sortOrder: Int?
        get() = R.id.menu_help

    /**
     * Orders parties by festival date, ascending. A missing festival date or date counts as the
     * epoch, so such parties sort before dated ones.
     */
    class PartyDateComparator : Comparator<Party> {
        override fun compare(a: Party, b: Party): Int {
            val aDate = a.festivalDate?.date ?: Date(0)
            val bDate = b.festivalDate?.date ?: Date(0)
            return aDate.compareTo(bDate)
        }
    }
}
