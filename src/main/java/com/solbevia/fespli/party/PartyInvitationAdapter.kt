/*
 * RecyclerView adapter for the party invitation screen, generic over one listener type that must
 * handle both ticket taps and method choices. Rows map to four view types. Gaps are bare spacer
 * views, and section headers reuse the party detail holder and layout. Method rows name their
 * strings and icon after the method, and ticket rows use a disclosure-style ticket view. Every tap
 * flows from a holder to the same listener.
 */
package com.solbevia.fespli.party

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.admission.AdapterContext
import app.main.AppLog
import app.main.dpToPx
import app.main.getNamedImage
import app.main.getStringByName
import app.ticket.InvitationListRow
import app.ticket.ItemClickListener
import app.ticket.PartyDetailViewHolder
import app.ticket.PartyInvitationMethodListener
import app.ui.TextBinding
import app.ui.inflateBinding
import app.ui.setImage
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.SkippableDividerItemDecoration
import bindings.LayoutBinding
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R
import ticket.view.TicketClickListener
import ticket.view.TicketItemBase

/**
 * The invitation screen's rows (InvitationListRow): gaps, headers, the methods and my tickets.
 */
class PartyInvitationAdapter<L>(
    val items: ArrayList<InvitationListRow>,
    val listener: L,
    val clickableTextHandler: ClickableTextHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() where L : ItemClickListener, L : PartyInvitationMethodListener {

    /**
     * This holder is never bound because it only provides space; the NoDividerItem marker is there
     * for SkippableDividerItemDecoration.
     */
    class GapViewHolder(view: View) : RecyclerView.ViewHolder(view), SkippableDividerItemDecoration.NoDividerItem

    class MethodViewHolder(view: View, val listener: PartyInvitationMethodListener) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val background: View = view.findViewById(R.id.party_invitation_item_background)
        val title: TextView = view.findViewById(R.id.party_invitation_item_title)
        val detail: TextView = view.findViewById(R.id.party_invitation_item_detail)
        val icon: ImageView = view.findViewById(R.id.party_invitation_item_icon)

        /**
         * The tag is the method set in onBindViewHolder; any other tag, or none, is ignored.
         */
        override fun onClick(v: View?) {
            (v?.tag as? PartyInvitationMethod)?.let { listener.onMethodClick(it) }
        }
    }

    class TicketViewHolder(val ticketView: TicketItemBase, val listener: ItemClickListener) : RecyclerView.ViewHolder(ticketView), TicketClickListener {
        /**
         * Forwards only the ticket and drops the ticket view argument.
         */
        override fun onTicketClick(base: TicketItemBase, ticket: Ticket) = listener.onTicketClick(ticket)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Exhaustive without an else branch, so these numbers must stay in step with
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is InvitationListRow.Gap -> 0
        is InvitationListRow.SectionHeader -> 1
        is InvitationListRow.Item -> 2
        is InvitationListRow.TicketItem -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        fun inflate(layout: Int) = parent.inflateBinding<LayoutBinding>(layout).also {
            it.colors = AdapterContext.getStore(parent)?.state?.colors
            it.executePendingBindings()
        }.root
        // Only the ticket branch uses these params.
        val fullWidth = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return when (viewType) {
            0 -> GapViewHolder(View(parent.context).apply {
                // A gap row is a plain View 16dp tall across the full width, e.g. 32px at density
                // 2.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(parent.context, 16f).toInt())
            })
            1 -> PartyDetailViewHolder.SectionHeaderViewHolder(inflate(R.layout.party_detail_section_header))
            2 -> MethodViewHolder(inflate(R.layout.party_invitation_item), listener)
            else -> TicketViewHolder(AppLog.logger.createItem(parent.context).apply { layoutParams = fullWidth }, listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        // Rows are bound only when the holder and row kinds agree; gap rows and mismatches fall
        // through with nothing done.
        when {
            holder is PartyDetailViewHolder.SectionHeaderViewHolder && item is InvitationListRow.SectionHeader ->
                TextBinding.setTextOrGone(holder.title, item.title)
            holder is MethodViewHolder && item is InvitationListRow.Item -> {
                // The lowercased enum name builds every resource name. For example, EMAIL gives
                // party_invitation_method_email, party_invitation_method_email_detail and
                // share_method_email.
                val name = item.method.name.lowercase()
                TextBinding.setText(holder.title, context.getStringByName("party_invitation_method_$name"))
                TextBinding.setTextOrGone(holder.detail, context.getStringByName("party_invitation_method_${name}_detail"))
                holder.icon.setImage(context.getNamedImage("share_method_$name"))
                // The tag carries the method to MethodViewHolder.onClick, so it is reset on each
                // bind of a recycled holder.
                holder.background.tag = item.method
                holder.background.setOnClickListener(holder)
            }
            holder is TicketViewHolder && item is InvitationListRow.TicketItem ->
                holder.ticketView.bindDisclosure(item.ticket, holder)
        }
    }
}
