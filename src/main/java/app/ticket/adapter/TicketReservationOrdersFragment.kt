/*
 * Lists one ticket's reservation orders for one festival date, grouped under the reservations they
 * belong to. onCreateView reads the ticket and date arguments, binds the shared refreshable list
 * and shows the header before anything has loaded. onRefresh then fetches through the API, builds
 * reservations from the included data and hands both to populate. populate rebuilds the private
 * row list that the inner adapter reads, and the fetch is disposed when the view goes away.
 */
package app.ticket.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.AppLog
import app.main.Labeled
import app.parcel.AppHelpers
import app.ticket.bindRefreshableList
import app.ticket.inflateRow
import app.ui.TextBinding
import app.ui.applySchedulers
import bindings.FragmentTicketReservationOrdersBinding
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.ReservationData
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The reservation orders of one ticket on one festival date, grouped by reservation.
 */
class TicketReservationOrdersFragment : Fragment(), Labeled, SwipeRefreshLayout.OnRefreshListener {
    /**
     * This is the adapter's row model; each kind maps to a fixed view type number from 0 to 3.
     */
    private sealed class Row {
        object Header : Row()
        data class SectionHeader(val title: String?) : Row()
        data class Order(val order: ReservationOrder) : Row()
        object NoItem : Row()
    }

    /**
     * Stays false until the first successful load, so an empty list shown before any data arrives
     * gets no empty-message row.
     */
    @JvmField var reservationsLoaded = false
    private var ticket: Ticket? = null
    private var festivalDate: FestivalDate? = null
    /**
     * Shared with the adapter, which reads its size and items directly, so every rebuild must be
     * followed by a notify call.
     */
    private val rows = ArrayList<Row>()
    private var disposable: Disposable? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override val label: String
        get() = AppHelpers.getPreference(this, "ticket_reservation_orders_title").orEmpty()

    /** Call before the fragment is attached. */
    fun withArguments(ticket: Ticket, festivalDate: FestivalDate): TicketReservationOrdersFragment {
        // The arguments are stored as parcelables, and onCreateView reads them back under the same
        // keys.
        arguments = Bundle().apply {
            putParcelable("ticket", ticket)
            putParcelable("festival_date", festivalDate)
        }
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ticket = arguments?.getParcelable("ticket")
        festivalDate = arguments?.getParcelable("festival_date")
        val (view, list, refresh) = bindRefreshableList(FragmentTicketReservationOrdersBinding.inflate(inflater, container, false),
            R.id.ticket_reservation_orders_recycler_view, R.id.ticket_reservation_orders_swipe_refresh_layout, Adapter())
        recyclerView = list
        swipeRefreshLayout = refresh
        // Shows the ticket header at once; reservationsLoaded is still false here, so no empty
        // message appears before the fetch.
        bindLists(emptyList(), emptyList())
        // Loading starts right away, along the same path as a pull-to-refresh.
        onRefresh()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a running fetch so its callbacks no longer reach the list views of a destroyed
        // view.
        disposable?.dispose()
        disposable = null
    }

    override fun onRefresh() {
        val api = AppHelpers.getActivityHost(this)?.state?.api
        val ticketId = ticket?.id
        val dateId = festivalDate?.id
        // Without an API, a ticket id or a date id there is nothing to load, so the spinner stops
        // and the rows stay as they are.
        if (api == null || ticketId == null || dateId == null) {
            swipeRefreshLayout.isRefreshing = false
            return
        }
        disposable = api.reservationOrderApi.loadForTicket(ticketId, dateId)
            .applySchedulers()
            .subscribe({ resource ->
                // Only the included ReservationData entries become reservations.
                val included = resource.included.orEmpty()
                // Each entry passes the whole included list to fromData as well.
                val reservations = ArrayList(included.mapNotNull { (it as? ReservationData)?.let { data -> Reservation.fromData(data, included) } })
                reservationsLoaded = true
                // The orders are parsed from a new APIResource built from the response's data,
                // included and meta.
                populate(ReservationOrder.fromResourceList(APIResource(resource.data, resource.included, resource.meta)), reservations)
            }, {
                // On error only the spinner stops, so the rows from before the refresh stay on
                // screen.
                it.printStackTrace()
                swipeRefreshLayout.isRefreshing = false
            })
    }

    /** The loaded orders and their reservations. */
    fun populate(orders: List<ReservationOrder>, reservations: ArrayList<Reservation>) {
        swipeRefreshLayout.isRefreshing = false
        bindLists(orders, reservations)
    }

    /** Rebuilds the rows: the ticket, then each reservation with its orders, or the no-item row. */
    fun bindLists(orders: List<ReservationOrder>, reservations: List<Reservation>) {
        rows.clear()
        rows.add(Row.Header)
        // Reservations keep their given order, and orders are matched by the orderable's
        // reservation id. For example, with reservations A and B and orders a1 and a2 belonging
        // only to A, the rows are Header, SectionHeader(A), Order(a1), Order(a2), and B adds
        // nothing. An order that matches no reservation gets no row.
        reservations.forEach { reservation ->
            val reservationOrders = orders.filter { it.orderable?.reservation?.id == reservation.id }
            if (reservationOrders.isNotEmpty()) {
                rows.add(Row.SectionHeader(reservation.title))
                reservationOrders.forEach { rows.add(Row.Order(it)) }
            }
        }
        // A size of 1 means only the header was added, so after a load with no matching orders the
        // message row follows it.
        if (reservationsLoaded && rows.size == 1) rows.add(Row.NoItem)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows.size

        override fun getItemViewType(position: Int): Int = when (rows[position]) {
            Row.Header -> 0
            is Row.SectionHeader -> 1
            is Row.Order -> 2
            Row.NoItem -> 3
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = when (viewType) {
                0 -> R.layout.ticket_reservation_orders_header
                1 -> R.layout.ticket_reservation_orders_section_header
                2 -> R.layout.ticket_reservation_orders_item
                else -> R.layout.ticket_reservation_orders_no_item_message
            }
            val view = inflateRow(parent, layout)
            // Only header rows get a ticket header view, created by the logger and added once per
            // holder so that binding can find it as the container's first child.
            if (viewType == 0) {
                view.findViewById<FrameLayout>(R.id.ticket_reservation_orders_header_container)
                    .addView(AppLog.logger.createHeader(parent.context))
            }
            // A plain holder is enough because binding looks its views up by id each time.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            val context = view.context
            when (val row = rows[position]) {
                Row.Header -> {
                    // Relies on the child added in onCreateViewHolder; when there is no ticket,
                    // that header stays unbound.
                    val header = view.findViewById<FrameLayout>(R.id.ticket_reservation_orders_header_container).getChildAt(0)
                    ticket?.let { (header as ticket.view.TicketHeaderBase).bind(it) }
                    TextBinding.setTextOrGone(view.findViewById(R.id.ticket_reservation_orders_header_date), festivalDate?.label)
                }
                is Row.SectionHeader -> TextBinding.setText(view.findViewById(R.id.ticket_reservation_orders_section_header_title), row.title)
                is Row.Order -> {
                    TextBinding.setText(view.findViewById(R.id.ticket_reservation_orders_item_title), row.order.orderable?.title)
                    view.findViewById<TextView>(R.id.ticket_reservation_orders_item_detail).apply {
                        text = row.order.status.getLocalizedName(context)
                        setTextColor(row.order.status.getTextColor(context))
                    }
                }
                Row.NoItem -> TextBinding.setText(view.findViewById(R.id.ticket_reservation_orders_no_item_message_text),
                    AppHelpers.getPreference(this@TicketReservationOrdersFragment, "ticket_reservation_orders_no_item"))
            }
        }
    }

    companion object
}
