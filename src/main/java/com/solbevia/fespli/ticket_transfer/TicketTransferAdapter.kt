/*
 * RecyclerView adapter for the ticket transfer sheet, reusing the party screens' header and
 * invitation item layouts. A ShareSheet row becomes view type 0, shown as a header holder with
 * clickable description text. Every other row becomes type 1, a method row whose strings and icon
 * are looked up by the method's lowercased name. Taps go through the holder to the
 * TransferMethodListener.
 */
package com.solbevia.fespli.ticket_transfer

import android.view.ViewGroup
import app.admission.AdapterContext
import app.main.getNamedImage
import app.main.getStringByName
import app.ticket.transfer.TicketTransferViewHolder
import app.ticket.transfer.TransferMethod
import app.ticket.transfer.TransferMethodListener
import app.ui.TextBinding
import app.ui.inflateBinding
import app.ui.setImage
import app.ui.widgets.ClickableTextHandler
import bindings.LayoutBinding
import fm.radiocrazy.R

/**
 * The transfer sheet's rows: a description header, then one row per method.
 */
class TicketTransferAdapter(
    val items: ArrayList<TransferMethod>,
    val listener: TransferMethodListener,
    val clickableTextHandler: ClickableTextHandler
) : androidx.recyclerview.widget.RecyclerView.Adapter<TicketTransferViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Only the ShareSheet kind maps to the header; any other TransferMethod, Item or not, gets a
     * method row.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is TransferMethod.ShareSheet) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketTransferViewHolder {
        val layout = if (viewType == 0) R.layout.party_detail_header else R.layout.party_invitation_item
        val view = parent.inflateBinding<LayoutBinding>(layout).also {
            it.colors = AdapterContext.getStore(parent)?.state?.colors
            it.executePendingBindings()
        }.root
        return if (viewType == 0) {
            TicketTransferViewHolder.HeaderViewHolder(view, clickableTextHandler)
        } else {
            TicketTransferViewHolder.InvitationViewHolder(view, listener)
        }
    }

    override fun onBindViewHolder(holder: TicketTransferViewHolder, position: Int) {
        val context = holder.itemView.context
        when (holder) {
            is TicketTransferViewHolder.HeaderViewHolder -> holder.simpleHtmlable.setClickableSpanText(
                holder.description, context.getStringByName("ticket_transfer_description"))
            is TicketTransferViewHolder.InvitationViewHolder -> {
                // A type-1 row that is not an Item returns here, and the recycled holder keeps
                // whatever it showed before.
                val method = (items[position] as? TransferMethod.Item)?.method ?: return
                // For example, a method named SMS gives ticket_transfer_method_sms,
                // ticket_transfer_method_sms_detail and share_method_sms.
                val name = method.name.lowercase()
                TextBinding.setText(holder.titleView, context.getStringByName("ticket_transfer_method_$name"))
                TextBinding.setTextOrGone(holder.detailView, context.getStringByName("ticket_transfer_method_${name}_detail"))
                holder.iconView.setImage(context.getNamedImage("share_method_$name"))
                // The tag is reset on each bind because holders are recycled.
                holder.background.tag = method
                holder.background.setOnClickListener(holder)
            }
        }
    }
}
