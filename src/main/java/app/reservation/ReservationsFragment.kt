/*
 * Shows a pull-to-refresh list of reservations grouped by category, together with passes, task
 * rows and reservation information, all read from the activity host's app state. onCreateView
 * looks up the recycler and swipe views. onViewCreated subscribes a RenderFunction to the host and
 * attaches a ReservationAdapter over the shared items list. Each relevant state event then
 * rebuilds that list in place and notifies the adapter. Taps come back through the listener
 * callbacks, which dispatch host actions or open navigators and sheets, and onDestroyView drops
 * the subscription.
 */
package app.reservation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.action.ReservationEffect
import app.main.Labeled
import app.main.resolveStageColor
import app.main.getPrimaryConfig
import app.parcel.AppHelpers
import app.pass.view.PassDetailSheet
import app.ui.DialogPresenter
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Information
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.model.PassType
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationCategory
import com.solbevia.fespli.reservation.ReservationAdapter
import fm.radiocrazy.R
import bindings.FragmentReservationsBinding
import state.store.Subscription

class ReservationsFragment : Fragment(),
    LinkHandler.SelectionCallbacks.SelectionListener, ReservationActionListener,
    Labeled, DialogPresenter, UrlLinkMovementMethod.UrlClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * rebuildItems clears and refills this same instance, which is the one handed to
     * ReservationAdapter in onViewCreated, so it is mutated rather than reassigned.
     */
    private val items: ArrayList<ReservationListItem2> = arrayListOf()
    /**
     * Host state subscription; it is replaced in onViewCreated and released in onDestroyView.
     */
    private var disposable: Subscription? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * Backing store for currentDialog.
     */
    private var actionBarHost: AlertDialog? = null
    private lateinit var rowActions: LinkHandler
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * The spinner this gesture shows is cleared by the FetchCompleted or FailedToFetch effect, or
     * by the next rebuildItems.
     */
    override fun onRefresh() {
        updateTicketTypes()
    }

    /**
     * Requests reservations for each distinct ticket type held in host state, deduplicated by type
     * id, then dispatches Ready. For example, tickets of types A, A and B give Fetch([A, B]). With
     * no tickets it sends an empty list, and with no host nothing is dispatched.
     */
    private fun updateTicketTypes() {
        val host = AppHelpers.getActivityHost(this)
        val state = host?.state
        host?.dispatch(Action.Reservation(app.action.ReservationAction.Fetch(state?.tickets?.map { it.type }?.distinctBy { it.id } ?: listOf())))
        host?.dispatch(Action.Ready)
    }

    /**
     * Arguments are swapped so later dates sort first, giving newest-first order within a
     * category.
     */
    private class ReservationDateComparator : Comparator<Reservation> {
        override fun compare(a: Reservation, b: Reservation): Int {
            return compareValues(b.date, a.date)
        }
    }

    /**
     * Same newest-first ordering, applied to reservations of space categories.
     */
    private class ReservationListComparator : Comparator<Reservation> {
        override fun compare(a: Reservation, b: Reservation): Int {
            return compareValues(b.date, a.date)
        }
    }

    /**
     * Swapped arguments put higher priority first; for example, priorities 1, 5 and 3 come out as
     * 5, 3, 1.
     */
    private class CategoryComparator : Comparator<ReservationCategory> {
        override fun compare(a: ReservationCategory, b: ReservationCategory): Int {
            return compareValues(b.priority, a.priority)
        }
    }

    /**
     * Holds the fragment and maps host events to list rebuilds, ticket-type fetches and spinner
     * state.
     */
    private class RenderFunction(private val receiver: ReservationsFragment) : Function2<AppEvent, AppState, Unit> {
        override fun invoke(event: AppEvent, state: AppState) {
            when (event) {
                is AppEvent.Resume -> {
                    // On resume, the list is rendered from the current state and a fresh fetch is
                    // started.
                    receiver.rebuildItems(state.reservation.itemsOf, state.passes)
                    receiver.updateTicketTypes()
                }
                is AppEvent.TicketUpdated -> {
                    receiver.rebuildItems(state.reservation.itemsOf, state.passes)
                    receiver.updateTicketTypes()
                }
                is AppEvent.Pause,
                is AppEvent.RefreshData, // the reservation orders were loaded: space tasks depend on them
                is AppEvent.Hidden -> {
                    // These events only re-render from state and start no fetch.
                    receiver.rebuildItems(state.reservation.itemsOf, state.passes)
                }
                is AppEvent.Reservation -> {
                    when (event.reservation) {
                        is ReservationEffect.FetchCompleted -> {
                            receiver.rebuildItems(state.reservation.itemsOf, state.passes)
                            // The fetch finished, so the rebuilt list is shown and the spinner
                            // stops.
                            receiver.swipeRefreshLayout.isRefreshing = false
                        }
                        is ReservationEffect.FailedToFetch -> {
                            receiver.swipeRefreshLayout.isRefreshing = false
                        }
                        is ReservationEffect.FetchStarted -> {
                            // A fetch began, possibly from an event rather than the swipe gesture,
                            // so the spinner is shown.
                            receiver.swipeRefreshLayout.isRefreshing = true
                        }
                        else -> {}
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Builds rows in this order: an optional registration task, then every category by priority,
     * then information entries, with an Empty row after each block. It returns without touching
     * the list when no context is available.
     */
    private fun rebuildItems(byCategory: HashMap<ReservationCategory, ArrayList<Reservation>>, passes: List<Pass>) {
        val primaryConfig = context?.getPrimaryConfig() ?: return

        items.clear()

        if (primaryConfig.canRegister) {
            val host = AppHelpers.getActivityHost(this)
            // The != true test means a missing host or state also counts as holding no tickets.
            if (host?.state?.tickets?.isNotEmpty() != true) {
                items.add(ReservationListItem2.Task(ReservationAction.Dismiss))
            }
        }

        // Categories that only appear on passes are listed as well
        val categories = byCategory.keys.toList().toMutableList()
        // Pass categories are matched by id against the growing list, so each new category is
        // added only once even when several passes share it.
        val additional = passes.mapNotNull { it.category }
        additional.forEach {
            if (categories.none { item -> item.id == it.id }) {
                categories.add(it)
            }
        }

        // Non-space categories get a header, their reservations newest first, and a carousel of
        // available passes.
        categories.sortedWith(CategoryComparator()).forEach { category ->
            if (category.type != PassType.SPACE) {
                items.add(ReservationListItem2.Category(category))
                items.add(ReservationListItem2.Empty)
                // A category that only came from passes has no map entry, so it gets a header but
                // no reservation cards.
                val sortedByDate = (byCategory[category] ?: listOf()).sortedWith(ReservationDateComparator())
                sortedByDate.forEach { item ->
                    items.add(ReservationListItem2.ReservationCard(item))
                    items.add(ReservationListItem2.Empty)
                }
                // Only passes that are available and whose category id matches are shown.
                val filteredPasses = passes.filter { it.category?.id == category.id && it.isAvailable }
                if (filteredPasses.isNotEmpty()) {
                    items.add(ReservationListItem2.PassCarousel(PassBundle.createBundles(filteredPasses)))
                    items.add(ReservationListItem2.Empty)
                }
            } else {
                // In a space category that has available passes, each bundle gets its own
                // SpacePass row and its reservations are not listed.
                val filteredPasses = passes.filter { it.category?.id == category.id && it.isAvailable }
                if (filteredPasses.isNotEmpty()) {
                    PassBundle.createBundles(filteredPasses).forEach { bundle ->
                        items.add(ReservationListItem2.SpacePass(bundle))
                    }
                    items.add(ReservationListItem2.Empty)
                } else {
                    // Without passes, each space reservation shows a task depending on whether it was already ordered
                    val sortedByDate = (byCategory[category] ?: listOf()).sortedWith(ReservationListComparator())
                    sortedByDate.forEach { item ->
                        val host = AppHelpers.getActivityHost(this)
                        val state = host?.state
                        // This counts as reserved only if some order's orderable reservation id
                        // equals this reservation's id. A missing host, state or order list counts
                        // as not reserved.
                        val hasReservation = state?.reservationOrders?.any { order ->
                            order.orderable?.reservation?.id == item.id
                        } == true
                        if (!hasReservation) {
                            items.add(ReservationListItem2.Task(ReservationAction.MakeReservation(item)))
                        } else {
                            // onActionSelected takes no action for Retry.
                            items.add(ReservationListItem2.Task(ReservationAction.Retry))
                        }
                        items.add(ReservationListItem2.Empty)
                    }
                }
            }
        }

        val host = AppHelpers.getActivityHost(this)
        val state = host?.state
        // Only information items whose category type is "reservation" are listed.
        val infos = state?.information?.items?.filter { item -> item.category.type == "reservation" } ?: listOf()
        if (infos.isNotEmpty()) {
            items.add(ReservationListItem2.Empty)
            // The second flag is false only for the first entry; for example, three entries give
            // false, true, true.
            items.addAll(infos.mapIndexed { index, info ->
                ReservationListItem2.Info(info, index != 0)
            })
            items.add(ReservationListItem2.Empty)
        }

        // The whole list is redrawn because rows are rebuilt from scratch, not diffed.
        recyclerView.adapter?.notifyDataSetChanged()
        // Clearing the spinner here also covers rebuilds triggered by events other than a
        // completed fetch.
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * The sort position reuses the help menu item's id.
     */
    override val sortOrder: Int?
        get() = R.id.menu_help

    /**
     * The label comes from the "reservation_title" preference and falls back to an empty string.
     */
    override val label: String
        get() = AppHelpers.getPreference(this, "reservation_title") ?: ""

    override var currentDialog: AlertDialog?
        get() = actionBarHost
        set(dialog) {
            actionBarHost = dialog
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentReservationsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_reservations, container, false)
        // The layout binding takes its colors from host state; this is null when there is no host.
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        val view = binding.root

        if (activity == null) return view

        recyclerView = view.findViewById(R.id.reservations_recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.reservations_swipe_refresh_layout)
        // All three spinner colors use the resolved primary color, or 0 when it cannot be
        // resolved.
        val colorPrimary = view.context.resolveStageColor("colorPrimary") ?: 0
        swipeRefreshLayout.setColorSchemeColors(
                colorPrimary,
                colorPrimary,
                colorPrimary
        )

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // RenderFunction touches the views, so it must stop receiving events once the view is
        // destroyed.
        disposable?.unsubscribe()
        disposable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context

        rowActions = LinkHandler(context, this)

        // Any earlier subscription is released first, so a re-created view never receives events
        // twice.
        disposable?.unsubscribe()
        disposable = AppHelpers.getActivityHost(this)?.subscribe(RenderFunction(this))

        val layoutManager = LinearLayoutManager(context)
        val adapter = ReservationAdapter(items, this, rowActions, this)

        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        swipeRefreshLayout.setOnRefreshListener(this)

        // A fetch starts on every view creation, and the current state is rendered at once rather
        // than waiting for the first event.
        updateTicketTypes()

        val state = AppHelpers.getActivityHost(this)?.state ?: return
        rebuildItems(state.reservation.itemsOf, state.passes)
    }

    override fun onReservationClicked(reservation: Reservation) {
        (AppHelpers.getFespliApplication(this)?.reservationNavigator)?.openDetails(this, reservation)
    }

    /**
     * Dismiss opens the ticket registration deep link and does nothing if that link cannot be
     * created.
     */
    override fun onActionSelected(action: ReservationAction) {
        when (action) {
            ReservationAction.Dismiss -> {
                val deepLink = DeepLink.create("ticket_registration", this.requireContext()) ?: return
                AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(deepLink))
            }
            is ReservationAction.MakeReservation -> {
                (AppHelpers.getFespliApplication(this)?.reservationNavigator)?.openDetails(this, action.reservation)
            }
            is ReservationAction.Retry -> {
            }
        }
    }

    /**
     * Entries without a url are ignored; the rest open with the browser opener.
     */
    override fun onInformationClicked(information: Information) {
        val url = information.url ?: return
        val host = AppHelpers.getActivityHost(this)
        host?.dispatch(Action.OpenUrl(DeepLink(url, DeepLink.Opener.BROWSER)))
    }

    override fun onPassClicked(passBundle: PassBundle) {
        val fragment = PassDetailSheet()
        fragment.withPassBundle(passBundle)
        // The pass detail sheet is shown through the child fragment manager under the tag "PASS".
        fragment.show(childFragmentManager, "PASS")
    }

    override fun refresh() {

    }

    companion object {

    }
    /**
     * Links tapped inside text are opened with the system opener instead of the browser opener.
     */
    override fun onUrlClick(widget: TextView, uri: Uri) {
        val host = AppHelpers.getActivityHost(this)
        host?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
    }
}
