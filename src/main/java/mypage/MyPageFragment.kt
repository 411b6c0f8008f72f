/*
 * Builds a flat list of rows from the store's user and tickets and shows it in one RecyclerView
 * whose view type is each row's layout id. rebuildAdapterItems refills the shared rows list and
 * notifies the adapter. It runs once when the view is created, then again on every store event
 * through the subscription. onDestroyView drops that subscription together with the RecyclerView
 * reference. Tapping a ticket row wraps the ticket in a TicketDetailFragment and hands it to the
 * nearest FragmentDisplayer, the parent fragment first, then the activity.
 */
package mypage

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
import app.main.FragmentDisplayer
import app.main.Labeled
import app.main.getStringByName
import app.parcel.activityHost
import app.parcel.getPreference
import app.ticket.adapter.TicketDetailFragment
import app.ui.DialogPresenter
import app.ui.inflateBinding
import bindings.FragmentMyPageBinding
import bindings.LayoutBinding
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R
import state.store.Subscription

/**
 * The user's page: who they are, then their tickets under each festival date; a ticket opens its
 * detail (tickets, parties, reservation orders).
 */
class MyPageFragment : Fragment(), Labeled, DialogPresenter {

    /**
     * Required by DialogPresenter; this class never assigns it.
     */
    override var currentDialog: AlertDialog? = null

    /** A row: its layout, its text, and the ticket it opens. */
    private data class Row(val layout: Int, val text: String?, val ticket: Ticket? = null)

    /**
     * Rows in display order. RowAdapter reads this list directly, so it is only refilled together
     * with a notify call, as in rebuildAdapterItems.
     */
    private val rows = ArrayList<Row>()
    /**
     * Held only between onCreateView and onDestroyView, so a rebuild after the view is gone skips
     * the notify.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Store subscription, replaced in onViewCreated and cleared in onDestroyView.
     */
    private var subscription: Subscription? = null

    /**
     * The title comes from the preference, or is empty when that is missing.
     */
    override val label: String
        get() = getPreference("my_page_title") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMyPageBinding>(inflater, R.layout.fragment_my_page, container, false)
        // Colors are null when there is no host or state yet.
        binding.colors = activityHost?.state?.colors
        recyclerView = binding.root.findViewById<RecyclerView>(R.id.my_page_recycler_view).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // RowAdapter is an inner class, so it reads the rows list and host state of this
            // fragment.
            adapter = RowAdapter()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops any earlier subscription, so a recreated view does not leave an old listener
        // rebuilding the list too.
        subscription?.unsubscribe()
        // Tickets and the user change with the store: the page follows.
        subscription = activityHost?.subscribe { _, _ -> rebuildAdapterItems() }
        // The first build does not wait for a store event.
        rebuildAdapterItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops store events from rebuilding rows for a view that is gone; the next onViewCreated
        // subscribes again.
        subscription?.unsubscribe()
        subscription = null
        recyclerView = null
    }

    fun rebuildAdapterItems() {
        // Without a context, rows are left untouched.
        val context = context ?: return
        val state = activityHost?.state
        rows.clear()
        // The header shows the user's display name, or the guest string when there is no user or
        // no name.
        rows.add(Row(R.layout.my_page_header, state?.user?.displayName ?: context.getStringByName("guest")))
        val tickets = state?.tickets.orEmpty()
        // A ticket valid on several dates shows under each of them.
        val dates = tickets.flatMap { it.type.festivalDates }.distinctBy { it.id }
        // Example: ticket A on dates 1 and 2 and ticket B on date 2 give date 1, A, divider, date
        // 2, A, B, divider.
        for (date in dates) {
            rows.add(Row(R.layout.my_page_date, date.title))
            tickets.filter { it.hasFestivalDate(date) }.forEach { rows.add(Row(R.layout.my_page_ticket, it.type.name, it)) }
            rows.add(Row(R.layout.my_page_divider, null))
        }
        // Tickets without any date come last, after the final divider, with no date header.
        tickets.filter { it.type.festivalDates.isEmpty() }.forEach { rows.add(Row(R.layout.my_page_ticket, it.type.name, it)) }
        // The empty message appears only when there are no tickets at all, below the header.
        if (tickets.isEmpty()) rows.add(Row(R.layout.my_page_description, context.getStringByName("my_page_no_ticket")))
        // The whole list was rebuilt, so everything is refreshed. This is skipped when the view is
        // gone.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun openTicket(ticket: Ticket) {
        // TicketDetailFragment receives the ticket as a parcelable under "ticket".
        val detail = TicketDetailFragment().apply { arguments = Bundle().apply { putParcelable("ticket", ticket) } }
        (parentFragment as? FragmentDisplayer ?: activity as? FragmentDisplayer)?.showFragment(detail, "ticket_detail")
    }

    /**
     * View types are layout ids, so onCreateViewHolder inflates the type it is given directly.
     */
    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size
        override fun getItemViewType(position: Int) = rows[position].layout
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = parent.inflateBinding<LayoutBinding>(viewType)
            binding.colors = activityHost?.state?.colors
            // A bare holder: each bind looks up its views by id.
            return object : RecyclerView.ViewHolder(binding.root) {}
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            val view = holder.itemView
            // Divider rows have no branch and bind nothing.
            when (row.layout) {
                R.layout.my_page_header -> {
                    view.findViewById<TextView>(R.id.my_page_header_name).text = row.text
                    // The contact is read from the current state, not from the row.
                    view.findViewById<TextView>(R.id.my_page_header_contact).text = activityHost?.state?.user?.getPreferredContact()
                }
                R.layout.my_page_date -> view.findViewById<TextView>(R.id.my_page_date_title).text = row.text
                R.layout.my_page_description -> view.findViewById<TextView>(R.id.my_page_description_text).text = row.text
                R.layout.my_page_ticket -> {
                    view.findViewById<TextView>(R.id.my_page_ticket_name).text = row.text
                    view.findViewById<TextView>(R.id.my_page_ticket_holder).text = row.ticket?.name
                    // Set on every bind, so a recycled ticket view opens the ticket of its current
                    // row.
                    view.setOnClickListener { row.ticket?.let { openTicket(it) } }
                }
            }
        }
    }

    companion object {}
}
