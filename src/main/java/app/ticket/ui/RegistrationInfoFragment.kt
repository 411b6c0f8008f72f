/*
 * Lists the tickets found for the stored registration token and lets the user check some and
 * register them. onViewCreated starts the first load with the spinner on. onRefresh and register
 * send requests whose successes go to TicketResultHandler instances built with this fragment and a
 * number: 0 for the load's success, 1 for the load's error, 2 for registration success. items is
 * the one shared row list: the adapter draws it by position, taps flip a ticket row's checked
 * flag, and register collects the checked ticket ids from it.
 */
package app.ticket.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.AppLog
import app.parcel.AppHelpers
import app.ticket.bindRefreshableList
import app.ticket.inflateRow
import app.ui.DialogPresenter
import app.ui.TextBinding
import app.ui.applySchedulers
import bindings.FragmentTicketRegistrationTicketsBinding
import com.solbevia.fespli.api.CreateTicketsParams
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable
import ticket.view.CheckState
import ticket.view.TicketClickListener
import ticket.view.TicketItemBase

/**
 * The tickets found for the registration token; the checked ones are registered with the footer
 * button (TicketResultHandler handles the results).
 */
class RegistrationInfoFragment : Fragment(), DialogPresenter, SwipeRefreshLayout.OnRefreshListener {
    override var currentDialog: AlertDialog? = null
    /**
     * Ticket rows are matched by ticket id both on tap and in register; the field is public and
     * exposed to Java as a plain field.
     */
    @JvmField val items = ArrayList<RegistrationItem>()
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // bindRefreshableList hands back the root view, the list and the refresh layout as a
        // destructured triple, and receives this fragment's Adapter.
        val (view, list, refresh) = bindRefreshableList(FragmentTicketRegistrationTicketsBinding.inflate(inflater, container, false),
            R.id.ticket_registration_tickets_recycler_view, R.id.ticket_registration_tickets_swipe_refresh_layout, Adapter())
        recyclerView = list
        swipeRefreshLayout = refresh
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is set before the first load, so it looks the same as a pull to refresh.
        swipeRefreshLayout.isRefreshing = true
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the running request stops its handlers from working on a destroyed view.
        disposable?.dispose()
        disposable = null
    }

    /** Loads the tickets of the stored registration's token. */
    override fun onRefresh() {
        val state = AppHelpers.getActivityHost(this)?.state
        val api = state?.api
        val token = state?.reservation?.ticketRegistration?.token
        // With no api or no token no request is made, so the spinner is switched off here rather
        // than left spinning.
        if (api == null || token == null) {
            swipeRefreshLayout.isRefreshing = false
            return
        }
        // Each refresh replaces the kept Disposable with the new request.
        disposable = api.ticketApi.getTicketsByRegistrationToken(token)
            .applySchedulers()
            .subscribe(TicketResultHandler(this, 0), TicketResultHandler(this, 1))
    }

    /** Registers the checked tickets. */
    fun register() {
        val context = context ?: return
        val state = AppHelpers.getActivityHost(this)?.state ?: return
        val api = state.api ?: return
        val token = state.reservation.ticketRegistration?.token ?: return
        // Only TicketItem rows count; the header and footer are skipped. Example: [Header, ticket
        // a checked, ticket b unchecked, Footer] gives ids [a].
        val ids = items.filterIsInstance<RegistrationItem.TicketItem>().filter { it.checked }.map { it.ticket.id }
        // With nothing checked, the tap does nothing: no progress dialog and no request.
        if (ids.isEmpty()) return
        showMessage(context, context.getString(R.string.progress_title), "")
        // Registration errors are shown in a dialog by showError here, while load errors go to
        // TicketResultHandler.
        disposable = api.ticketApi.createTickets(CreateTicketsParams(ids, token))
            .applySchedulers()
            .subscribe(TicketResultHandler(this, 2), { e -> showError(context, null, e) })
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The holder is passed to bindChecked as the click listener, so taps on the ticket view
         * arrive in onTicketClick.
         */
        inner class TicketHolder(view: View, val ticketView: TicketItemBase) : RecyclerView.ViewHolder(view), TicketClickListener {
            /** A tap checks or unchecks the ticket. */
            override fun onTicketClick(base: TicketItemBase, ticket: Ticket) {
                // The row is found by ticket id, not by holder position, and the first match wins.
                // A ticket no longer in items is ignored.
                val item = items.filterIsInstance<RegistrationItem.TicketItem>().firstOrNull { it.ticket.id == ticket.id } ?: return
                item.checked = !item.checked
                // Only that row is redrawn; onBindViewHolder turns the flipped flag into CHECKED
                // or UNCHECKED.
                notifyItemChanged(items.indexOf(item))
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * View types: 0 is the header, 1 a ticket, 2 the footer. onCreateViewHolder treats every
         * type other than 0 and 1 as the footer.
         */
        override fun getItemViewType(position: Int): Int = when (items[position]) {
            RegistrationItem.HeaderItem -> 0
            is RegistrationItem.TicketItem -> 1
            RegistrationItem.FooterItem -> 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = when (viewType) {
                0 -> R.layout.ticket_registration_tickets_header
                1 -> R.layout.ticket_registration_tickets_cell
                else -> R.layout.ticket_registration_tickets_footer
            }
            val view = inflateRow(parent, layout)
            // A ticket row is the cell layout with a freshly created ticket view added to its
            // container; the holder keeps that view for binding.
            if (viewType == 1) {
                val ticketView = AppLog.logger.createItem(parent.context)
                view.findViewById<FrameLayout>(R.id.ticket_registration_tickets_cell_container).addView(ticketView)
                return TicketHolder(view, ticketView)
            }
            // Header and footer holders keep no state, because binding looks their views up by id
            // each time.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (val item = items[position]) {
                RegistrationItem.HeaderItem -> TextBinding.setText(view.findViewById(R.id.ticket_registration_tickets_header_text),
                    AppHelpers.getPreference(this@RegistrationInfoFragment, "ticket_registration_tickets_header"))
                is RegistrationItem.TicketItem -> (holder as TicketHolder).ticketView.bindChecked(
                    item.ticket, if (item.checked) CheckState.CHECKED else CheckState.UNCHECKED, null, holder)
                // Each bind sets the button text and click listener again, and the click runs
                // register.
                RegistrationItem.FooterItem -> view.findViewById<TextView>(R.id.ticket_registration_tickets_footer_button).apply {
                    text = AppHelpers.getPreference(this@RegistrationInfoFragment, "ticket_registration_tickets_button")
                    setOnClickListener { register() }
                }
            }
        }
    }

    companion object
}
