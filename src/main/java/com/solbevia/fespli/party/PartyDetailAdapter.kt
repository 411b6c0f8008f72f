/*
 * RecyclerView adapter for the party detail list. Each row kind maps to a view-type number,
 * onCreateViewHolder turns that number into a holder and layout, and onBindViewHolder fills the
 * holder from the row at the same position. Inflated layouts get the colour set of the store found
 * from the parent. Clicks go to the holders that were given the listener when they were created.
 */
package com.solbevia.fespli.party

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.admission.AdapterContext
import app.main.AppLog
import app.main.getNamedImage
import app.main.setGone
import app.main.setVisible
import app.ticket.PartyDetailListener
import app.ticket.PartyDetailRow
import app.ticket.PartyDetailViewHolder
import app.ui.TextBinding
import app.ui.inflateBinding
import app.ui.setImage
import app.ui.widgets.ClickableTextHandler
import bindings.LayoutBinding
import fm.radiocrazy.R
import ticket.view.CheckState

/**
 * Rows of the party detail list (PartyDetailRow), one holder type each.
 */
class PartyDetailAdapter(
    val items: ArrayList<PartyDetailRow>,
    val listener: PartyDetailListener,
    val clickableTextHandler: ClickableTextHandler
) : RecyclerView.Adapter<PartyDetailViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * The when has no else branch, so a new row type will not compile until it gets a number here.
     * These numbers must match the ones decoded in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PartyDetailRow.Spacer -> 0
        is PartyDetailRow.SectionHeader -> 1
        is PartyDetailRow.Item -> 2
        is PartyDetailRow.TicketItem -> 3
        is PartyDetailRow.Footer -> 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartyDetailViewHolder {
        // This is null when the parent has no store, and then the bindings get null colours.
        val colors = AdapterContext.getStore(parent)?.state?.colors
        fun inflate(layout: Int) = parent.inflateBinding<LayoutBinding>(layout).also {
            it.colors = colors
            it.executePendingBindings()
        }.root
        return when (viewType) {
            0 -> PartyDetailViewHolder.DescriptionViewHolder(inflate(R.layout.party_detail_header), clickableTextHandler)
            1 -> PartyDetailViewHolder.SectionHeaderViewHolder(inflate(R.layout.party_detail_section_header))
            2 -> PartyDetailViewHolder.ItemViewHolder(inflate(R.layout.party_detail_item), listener)
            // This row view is built in code rather than inflated against the parent, so it is
            // given full width explicitly; otherwise its params would come from the layout
            // manager's defaults.
            3 -> PartyDetailViewHolder.TicketViewHolder(AppLog.logger.createItem(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, listener)
            else -> PartyDetailViewHolder.FooterViewHolder(inflate(R.layout.party_detail_footer), listener)
        }
    }

    override fun onBindViewHolder(holder: PartyDetailViewHolder, position: Int) {
        val item = items[position]
        // Each branch also checks the row type; a holder paired with a different row kind is left
        // as it was.
        when (holder) {
            // The spacer is the header row without a text.
            is PartyDetailViewHolder.DescriptionViewHolder -> holder.description.setGone()
            is PartyDetailViewHolder.SectionHeaderViewHolder ->
                if (item is PartyDetailRow.SectionHeader) TextBinding.setTextOrGone(holder.title, item.title)
            is PartyDetailViewHolder.ItemViewHolder -> if (item is PartyDetailRow.Item) {
                val context = holder.itemView.context
                TextBinding.setText(holder.title, item.title)
                TextBinding.setTextOrGone(holder.detail, item.detail)
                holder.detail.setTextColor(item.detailColor)
                // An unregistered ticket shows the alert icon in place of its avatar.
                holder.icon.setImage(context.getNamedImage(if (item.visibleAlertIcon) "ticket_alert" else "ticket_avatar_${item.ticket.id % 4}"))
                // Visibility and the click listener are set on every bind because holders are
                // recycled and would otherwise keep the previous row's state.
                if (item.clickable) holder.indicator.setVisible() else holder.indicator.setGone()
                holder.background.tag = item.ticket
                // A null listener makes a non-clickable row inert.
                holder.background.setOnClickListener(if (item.clickable) holder else null)
            }
            is PartyDetailViewHolder.TicketViewHolder ->
                if (item is PartyDetailRow.TicketItem) holder.ticketView.bind(item.ticket, CheckState.NONE, null, holder)
            is PartyDetailViewHolder.FooterViewHolder -> if (item is PartyDetailRow.Footer) {
                // Listeners are attached to both buttons, but a gone button cannot be tapped, so
                // only visible buttons reach the holder.
                if (item.canInvite) holder.addButton.setVisible() else holder.addButton.setGone()
                if (item.canLeave) holder.leaveButton.setVisible() else holder.leaveButton.setGone()
                holder.addButton.setOnClickListener(holder)
                holder.leaveButton.setOnClickListener(holder)
            }
        }
    }
}
