/*
 * Builds the list from the listener each time its view is created: the tickets to show, plus the
 * listener's preselection narrowed by id to those tickets. A tap toggles a ticket in the
 * selection, asking the listener only before adding one, then redraws every row so the footer
 * button follows hasSelectedTickets. The footer calls accept, which hands the listener a copy of
 * the selection. Dismissing the sheet tells the listener through onDismiss.
 */
package app.ticketpicker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.AppLog
import app.parcel.AppHelpers
import app.ui.TextBinding
import app.ui.inflateBinding
import bindings.FragmentTicketPickerBinding
import bindings.LayoutBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R
import ticket.view.CheckState
import ticket.view.TicketClickListener
import ticket.view.TicketItemBase
import tracking.ScreenTracker

/**
 * The ticket picker sheet: the listener's tickets with check marks, and a button that hands the
 * picked ones back to it.
 */
class AcceptanceDialog : BottomSheetDialogFragment(), TicketClickListener {
    /**
     * Replaced whole in onCreateView; adapter positions index it shifted by one for the header
     * row.
     */
    private var tickets = ArrayList<Ticket>()
    /**
     * Tickets here are compared by id everywhere, never by equality.
     */
    private val selected = ArrayList<Ticket>()
    private lateinit var recyclerView: RecyclerView

    /**
     * Resolved on every access, parent fragment first, then activity. When neither implements it,
     * calls through it do nothing, yet taps still pick tickets.
     */
    private val listener: TicketPickerListener?
        get() = (parentFragment as? TicketPickerListener) ?: (activity as? TicketPickerListener)

    /** The picked tickets. */
    fun getSelectedTickets(): ArrayList<Ticket> = ArrayList(selected)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTicketPickerBinding.inflate(inflater, container, false)
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        val view = binding.root
        // Without a listener the list is empty and only the header and footer show.
        tickets = listener?.getAvailableTickets() ?: ArrayList()
        selected.clear()
        // The entries kept are the listener's own objects. Example: preselected ids {2, 5} with
        // listed ids {1, 2, 3} keeps only the entry with id 2.
        listener?.getSelectedTickets()?.filter { picked -> tickets.any { it.id == picked.id } }?.let { selected.addAll(it) }
        TextBinding.setText(view.findViewById(R.id.ticket_picker_title), listener?.getTicketPickerTitle())
        recyclerView = view.findViewById(R.id.ticket_picker_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = Adapter()
        return view
    }

    override fun onStart() {
        super.onStart()
        ScreenTracker.track(this)
    }

    /** Hands the picked tickets to the listener, when it accepts the pick. */
    fun accept() {
        val listener = listener ?: return
        // When the listener refuses the pick, nothing happens. accept itself never dismisses the
        // sheet.
        if (listener.hasSelectedTickets(this)) {
            // The listener receives a copy, so later taps do not change its list.
            listener.onTicketsConfirmed(this, getSelectedTickets())
        }
    }

    /** A tap picks or unpicks the ticket, unless the listener refuses it. */
    override fun onTicketClick(base: TicketItemBase, ticket: Ticket) {
        val picked = selected.firstOrNull { it.id == ticket.id }
        if (picked != null) {
            selected.remove(picked)
        } else if (listener?.isTicketSelectable(ticket) != false) {
            selected.add(ticket)
        }
        // The whole list is redrawn, so the footer's enabled state is recomputed too.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Header plus tickets plus footer: 3 tickets give 5 rows.
         */
        override fun getItemCount(): Int = tickets.size + 2

        /**
         * With no tickets the count is 2, and position 1 equals tickets.size + 1, so it is the
         * footer.
         */
        override fun getItemViewType(position: Int): Int = when (position) {
            0 -> 0
            tickets.size + 1 -> 2
            else -> 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Ticket rows are the created ticket view itself at full width; onBindViewHolder casts
            // it to TicketItemBase.
            val view = if (viewType == 1) {
                AppLog.logger.createItem(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            } else {
                // The header and footer share LayoutBinding, and their colors are applied at once
                // with executePendingBindings.
                parent.inflateBinding<LayoutBinding>(if (viewType == 0) R.layout.ticket_picker_header else R.layout.ticket_picker_footer).also {
                    it.colors = AppHelpers.getActivityHost(this@AcceptanceDialog)?.state?.colors
                    it.executePendingBindings()
                }.root
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (getItemViewType(position)) {
                0 -> TextBinding.setTextOrGone(view.findViewById(R.id.ticket_picker_header_text), listener?.getNote())
                1 -> {
                    // Position 1 is the first ticket, because of the header at 0.
                    val ticket = tickets[position - 1]
                    val state = if (selected.any { it.id == ticket.id }) CheckState.CHECKED else CheckState.UNCHECKED
                    (view as TicketItemBase).bindChecked(ticket, state, null, this@AcceptanceDialog)
                }
                else -> view.findViewById<TextView>(R.id.ticket_picker_footer_button).apply {
                    text = listener?.getTicketPickerNext()
                    // Rechecked on every bind, which the full redraw after each tap triggers.
                    isEnabled = listener?.hasSelectedTickets(this@AcceptanceDialog) == true
                    setOnClickListener { accept() }
                }
            }
        }
    }

    companion object
}
