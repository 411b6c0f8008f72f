/*
 * Shows one reservation's orderables as a pull-to-refresh list and turns taps on them into order,
 * pass or cancel flows. The reservation arrives as a fragment argument. Once the view exists,
 * loadAvailability fetches its orders and rebuilds the shared items list that the adapter reads,
 * and render refreshes each row's status when the app store emits RefreshData. A tap resolves the
 * orderable's status against the stored reservation orders. An orderable one builds a
 * ReservationOrderForm kept in state, which the ticket picker callbacks later read and narrow. A
 * successful one opens its pass, a cancel prompt or a duplicate notice. The store subscription and
 * the request disposable are released when the view is destroyed.
 */
package app.reservation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.parcel.getPreference
import app.parcel.activityHost
import app.festival.ReservationDetail
import app.ui.applySchedulers
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.disposables.Disposable
import app.festival.OrderType.BulkOrderType
import app.festival.OrderType.IndividualOrderType
import app.festival.OrderType.PartyOrderType
import app.festival.OrderType.UnassignedOrderType
import app.festival.OrderableSelection.PaymentSelection
import app.festival.OrderableSelection.SingleSelection
import app.festival.ReservationOrderForm
import app.festival.StatusColor
import app.main.Labeled
import app.main.getAppState
import app.main.getDrawable
import app.main.getPrimaryConfig
import app.main.getStringByName
import app.main.logUriEvent
import app.main.resolveStageColor
import app.pass.view.PassDetailSheet
import app.payment.ui.OrderCompleteFragment
import app.payment.ui.OrderCompleteListener
import app.payment.ui.ReservationOrderCallback
import app.action.ViewEvent as AppEvent
import app.action.AppState
import state.store.Subscription
import app.ticketpicker.AcceptanceDialog
import app.ticketpicker.TicketPickerListener
import app.ui.DialogPresenter
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.ui.widgets.SkippableDividerItemDecoration
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.ReservationOrderStatus
import com.solbevia.fespli.model.ReservationOrderable
import com.solbevia.fespli.model.TargetCustomer
import com.solbevia.fespli.model.Ticket
import com.solbevia.fespli.reservation.ReservationDetailAdapter
import fm.radiocrazy.R
import java.util.ArrayList

class ReservationDetailFragment : Fragment(),
    OrderableClickListener, SwipeRefreshLayout.OnRefreshListener,
    DialogPresenter,
    ClickableTextHandler, ReservationOrderCallback, OrderCompleteListener, TicketPickerListener,
    Labeled {

    companion object {
        const val ARG_RESERVATION = "reservation"
    }

    /**
     * Taken from the arguments in onAttach and replaced by the fetched detail's reservation after
     * each successful load. Most handlers return early while it is null.
     */
    @JvmField var reservation: Reservation? = null
    /**
     * Order form built by the last tap on an orderable with status PrimaryText. The ticket picker
     * methods read its orderable and order type, and onTicketsConfirmed copies it with the chosen
     * tickets. It stays null until such a tap.
     */
    private var state: ReservationOrderForm? = null
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var subscription: Subscription? = null
    /**
     * Pending fetch from loadAvailability. It is disposed before each new fetch and in
     * onDestroyView.
     */
    @JvmField
    var disposable: Disposable? = null
    /**
     * Row list passed by reference to the adapter. It is therefore changed in place and followed
     * by notifyDataSetChanged rather than reassigned.
     */
    @JvmField var items = arrayListOf<ReservationItem>()

    /**
     * LinkHandler exposed through linkHandler. It is created in onViewCreated, so it is null
     * before the first view exists.
     */
    private var adapter: LinkHandler? = null
    override val linkHandler: LinkHandler? get() = adapter

    /**
     * Falls back from the category name to the stored preference string, then to an empty string.
     */
    override val label: String get() = reservation?.category?.name ?: getPreference("reservation_detail_title") ?: ""

    override fun onOrderCompleteDismissed() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here so the reservation id is known before onViewCreated starts the first load.
        reservation = arguments?.getParcelable(ARG_RESERVATION)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reservation_detail, container, false)
        // Without a host activity, the inflated layout is returned without looking up its views or
        // colors.
        if (activity == null) {
            return view
        }
        recyclerView = view.findViewById(R.id.reservation_detail_recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.reservation_detail_swipe_refresh_layout)
        // Falls back to 0 when the stage color cannot be resolved; the same color fills all three
        // spinner slots.
        val color = view.context.resolveStageColor("colorPrimary") ?: 0
        swipeRefreshLayout.setColorSchemeColors(color, color, color)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unsubscribing here keeps render from reaching recyclerView after the view is gone, and
        // disposing drops any request still in flight.
        subscription?.unsubscribe()
        subscription = null
        disposable?.dispose()
        disposable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any earlier subscription is dropped first so that a recreated view does not receive each
        // event twice.
        subscription?.unsubscribe()
        subscription = activityHost?.subscribe(::render)

        adapter = LinkHandler(view.context, this)
        val layoutManager = LinearLayoutManager(view.context)
        // This local adapter shadows the field: the field keeps the LinkHandler, while the
        // recycler gets the ReservationDetailAdapter built over the shared items list.
        val adapter =
            ReservationDetailAdapter(
                this.items,
                this,
                this
            )
        val dividerItemDecoration = SkippableDividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        // The divider drawable is set only when both a context and the drawable are available;
        // otherwise the decoration keeps its default.
        context?.let {
            getDrawable(it, R.drawable.divider)?.let { drawable ->
                dividerItemDecoration.setDrawable(drawable)
            }
        }
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(dividerItemDecoration)

        swipeRefreshLayout.setOnRefreshListener(this)

        // Every view creation starts a fresh load, and swipe-to-refresh repeats the same call.
        loadAvailability()
    }

    override fun onRefresh() {
        loadAvailability()
    }

    override fun hasSelectedTickets(acceptanceDialog: AcceptanceDialog): Boolean {
        return acceptanceDialog.getSelectedTickets().isNotEmpty()
    }

    override fun getAvailableTickets(): ArrayList<Ticket> {
        // Returns an empty list until an order form exists or when the app state has no tickets.
        // Otherwise it keeps the held tickets usable on the form's orderable date.
        val orderable = state?.orderable ?: return arrayListOf()
        val tickets = context?.getAppState()?.state?.tickets ?: return arrayListOf()
        val availableTickets = arrayListOf<Ticket>()
        for (ticket in tickets) {
            if (ticket.hasOrderableDate(orderable)) {
                availableTickets.add(ticket)
            }
        }
        return availableTickets
    }

    override fun getSelectedTickets(): ArrayList<Ticket> {
        // Maps the pending form's order type to the preselected tickets: one ticket for individual
        // and party orders, all of them for bulk, and none for unassigned.
        val orderType = state?.orderType ?: return arrayListOf()
        return when (orderType) {
            is IndividualOrderType -> {
                return arrayListOf(orderType.ticket)
            }
            is BulkOrderType -> {
                ArrayList(orderType.tickets)
            }
            is PartyOrderType -> {
                arrayListOf(orderType.ticket)
            }
            is UnassignedOrderType -> {
                arrayListOf()
            }
        }
    }

    /**
     * Every ticket offered by getAvailableTickets can be toggled in the picker.
     */
    override fun isTicketSelectable(ticket: Ticket): Boolean = true

    // ReservationOrderCallback
    override fun getNote(): String? {
        // No note is attached to orders placed from this screen.
        return null
    }

    override fun onReservationOrders(reservation: Reservation, reservationOrders: List<ReservationOrder>) {
        // Builds the completion dialog from the distribution method's message and the
        // reservation's completeMessage, which becomes an empty string when null. The returned
        // orders list is not read.
        val message  = reservation.distributionMethod.getCompleteMessage(requireContext())
        OrderCompleteFragment().also {
            val title = reservation.completeMessage ?: ""
            it.withTitleAndMessage(message, title)
        }.show(childFragmentManager, "order_complete")
    }

    /**
     * Holds whatever dialog DialogPresenter assigns through currentDialog.
     */
    private var dialog: AlertDialog? = null
    override var currentDialog: AlertDialog?
        get() = dialog
        set(dialog) {
            this.dialog = dialog
        }

    /**
     * Only RefreshData is handled. Rows keep their order and orderables, while each Orderable
     * row's status is recomputed from the host's current reservation orders; section headers stay
     * as they are. The state parameter is not read.
     */
    private fun render(event: AppEvent, state: AppState) {
        when (event) {
            is AppEvent.RefreshData -> {
                val r = reservation ?: return
                val reservationOrders = activityHost?.state?.reservationOrders.orEmpty()
                for ((i, item) in items.withIndex()) {
                    when (item) {
                        is ReservationItem.Orderable -> {
                            val o = item.orderable
                            // Setting an element does not change the list's size, so the ongoing
                            // iteration stays valid.
                            items[i] = ReservationItem.Orderable(o, o.resolveOrderState(reservationOrders), r.distributionMethod)
                        }
                        else -> {
                        }
                    }
                }
                recyclerView.adapter?.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

    private fun loadAvailability() {
        // Skips the fetch when the host has no api or no reservation id is known; the refresh
        // indicator is then left as it is.
        val api = activityHost?.state?.api ?: return
        val reservationId = reservation?.id ?: return
        // Ticket types are deduplicated by id, so types with ids A, A, B send the ids A and B once
        // each.
        val ticketTypes = activityHost?.state?.tickets?.map { it.type }?.distinctBy { it.id }.orEmpty()
        disposable?.dispose()
        // Both callbacks turn the refresh indicator off, so it stops whether the request succeeds
        // or fails. A fetched detail rebuilds the rows: one header per section (the first one
        // carries the reservation's section title), each followed by that section's orderables.
        disposable = api.reservationApi.fetchOrders(reservationId, ticketTypes.map { it.id })
            .applySchedulers()
            .subscribe({ resource ->
                swipeRefreshLayout.isRefreshing = false
                // An unreadable resource leaves the current rows untouched.
                val detail = ReservationDetail.fromResource(resource) ?: return@subscribe
                reservation = detail.reservation
                val reservationOrders = activityHost?.state?.reservationOrders.orEmpty()
                items.clear()
                // For orderables in sections 2, 1, 2 this yields: a header, the section 1
                // orderable, a header, then both section 2 orderables in their fetched order.
                detail.orderables.map { it.section }.distinct().sorted().forEachIndexed { index, section ->
                    items.add(ReservationItem.SectionHeader(if (index == 0) detail.reservation.sectionTitle else null))
                    detail.orderables.filter { it.section == section }.forEach {
                        items.add(ReservationItem.Orderable(it, it.resolveOrderState(reservationOrders), detail.reservation.distributionMethod))
                    }
                }
                recyclerView.adapter?.notifyDataSetChanged()
            },
            {
                swipeRefreshLayout.isRefreshing = false
            })
    }

    override fun onOrderableClick(orderable: ReservationOrderable) {
        val r = reservation ?: return
        val reservationOrders = activityHost?.state?.reservationOrders.orEmpty()
        val passes = activityHost?.state?.passes.orEmpty()
        // Status is derived from the stored orders at tap time, not from the status cached in the
        // row.
        val status = orderable.resolveOrderState(reservationOrders)
        when (status) {
            StatusColor.PrimaryText -> {
                // orderableからticketを特定しreservationOrderを作って注文フォームを表示する
                val orderType = if (r.targetCustomer == TargetCustomer.values()[1]) {
                    // when customer is unassigned
                    UnassignedOrderType
                } else {
                    val tickets = activityHost?.state?.tickets.orEmpty()
                    // 購入できない場合もあるのでチェックする
                    val availableTickets = tickets.filter { it.hasOrderableDate(orderable) }
                    // The number of tickets usable on this orderable's date picks the order type.
                    // With none, the null result makes the return below ignore the tap.
                    when (availableTickets.size) {
                        0 -> {
                            // 購入できないかも？どうすべき
                            null
                        }
                        1 -> {
                            // instant
                            IndividualOrderType(availableTickets.first())
                        }
                        else -> {
                            // bulk
                            BulkOrderType(availableTickets)
                        }
                    }
                } ?: return
                // A null price, or one that converts to 0 or less, goes through SingleSelection.
                // For example, a price of 0 gives SingleSelection and 1500 gives PaymentSelection.
                state = (if ((orderable.price?.toInt() ?: 0) > 0) {
                    // open payment form
                    ReservationOrderForm(r, PaymentSelection(orderable), orderType)
                } else {
                    // complete order
                    ReservationOrderForm(r, SingleSelection(orderable), orderType)
                }).also {
                    // The form is stored in state before it is handed to openOrderOrPicker, so
                    // picker callbacks that arrive later can read it.
                    context?.getPrimaryConfig()?.openOrderOrPicker(this, it)
                }
            }
            StatusColor.SuccessColor -> {
                // An existing pass for this orderable takes precedence over both cancellation and
                // the duplicate notice.
                val passBundle = orderable.findPassBundle(passes)
                if (passBundle != null) {
                    PassDetailSheet()
                        .also { it.withPassBundle(passBundle) }
                        .show(childFragmentManager, "pass")
                    return
                }
                // Only a COMPLETED order for the same orderable id can be cancelled.
                val cancelableOrder = reservationOrders.find { orderable.id == it.orderable?.id && it.status == ReservationOrderStatus.COMPLETED }
                if (cancelableOrder != null) {
                    val c = context ?: return
                    val builder = MaterialAlertDialogBuilder(c).setTitle(null)
                    builder.setMessage(R.string.reservation_order_cancel_confirm)
                    // DialogClickListener receives this fragment and the order to cancel; the
                    // negative button only closes the dialog.
                    builder.setPositiveButton(R.string.reservation_order_cancel_confirm_ok, DialogClickListener(this, cancelableOrder))
                        .setNegativeButton(R.string.reservation_order_cancel_confirm_cancel, null)
                        .show()
                    return
                }

                // Reached when the orderable counts as done but has neither a pass nor a completed
                // order, so the user only gets a notice.
                val c = context ?: return
                val builder = MaterialAlertDialogBuilder(c).setTitle(null)
                builder.setMessage(R.string.reservation_detail_duplicate_message)
                builder.setPositiveButton(R.string.close_button, null)
                    .show()
                return
            }
            else -> {
            }
        }
    }

    override fun onTicketsConfirmed(acceptanceDialog: AcceptanceDialog, selectedTickets: ArrayList<Ticket>) {
        // Nothing opens unless an order form was prepared by an earlier orderable click.
        // The form is opened for the tickets picked in the dialog, not all available ones.
        val orderForm = state?.copy(orderType = BulkOrderType(selectedTickets)) ?: return
        context?.getPrimaryConfig()?.openOrderForm(this, orderForm)
        // Dismissed only after the form opens; when no form was prepared, the dialog stays open.
        acceptanceDialog.dismiss()
    }

    override fun getTicketPickerTitle(): String {
        // Empty when there is no context or no string comes back.
        return context?.getStringByName("ticket_picker_title") ?: ""
    }

    override fun getTicketPickerNext(): String {
        return context?.getStringByName("ticket_picker_next") ?: ""
    }

    override fun onDismiss() {}

    override fun onUrlClick(textView: TextView, uri: Uri) {
        // Link taps in rows are only logged here; this method does not open the URI.
        logUriEvent(uri)
    }
}
