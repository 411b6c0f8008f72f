/*
 * View holders for the party detail list, one class per row kind, each looking up its child views
 * once when constructed. Taps go to a shared PartyDetailListener. Item rows read the ticket from
 * the clicked view's tag, footer rows tell the two buttons apart by view id, and ticket rows relay
 * the ticket view's own callback. Footer, section header and description holders implement
 * SkippableDividerItemDecoration.NoDividerItem.
 */
package app.ticket

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.Ticket

import fm.radiocrazy.R

import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.SkippableDividerItemDecoration
import ticket.view.TicketClickListener
import ticket.view.TicketItemBase

sealed class PartyDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    class ItemViewHolder(view: View, val listener: PartyDetailListener) :
        PartyDetailViewHolder(view), View.OnClickListener {
        val background = view.findViewById<View>(R.id.party_detail_item_background)
        val title = view.findViewById<TextView>(R.id.party_detail_item_title)
        val icon = view.findViewById<ImageView>(R.id.party_detail_item_icon)
        val detail = view.findViewById<TextView>(R.id.party_detail_item_detail)
        val indicator = view.findViewById<ImageView>(R.id.party_detail_item_indicator)

        override fun onClick(v: View?) {
            // The ticket comes from the clicked view's tag. A null view, a missing tag or a tag
            // that is not a Ticket makes the click do nothing.
            val ticket = v?.getTag() as? Ticket ?: return
            listener.onTicketClick(ticket)
        }
    }

    class FooterViewHolder(view: View, val listener: PartyDetailListener) :
        PartyDetailViewHolder(view), View.OnClickListener,
        SkippableDividerItemDecoration.NoDividerItem {
        val addButton = view.findViewById<MaterialButton>(R.id.party_detail_footer_add_button)
        val leaveButton = view.findViewById<MaterialButton>(R.id.party_detail_footer_leave_button)

        override fun onClick(v: View?) {
            // Dispatches by the clicked view's id. A null view or any other id does nothing, so
            // both buttons can share this one listener.
            when (v?.id) {
                R.id.party_detail_footer_add_button -> {
                    listener.onAddClick()
                }
                R.id.party_detail_footer_leave_button -> {
                    listener.onLeaveClick()
                }
            }
        }
    }

    class SectionHeaderViewHolder(view: View) : PartyDetailViewHolder(view),
        SkippableDividerItemDecoration.NoDividerItem {
        val title = view.findViewById<TextView>(R.id.party_detail_section_header_title)
    }

    /**
     * Keeps the view and a ClickableTextHandler alongside the description text view.
     */
    class DescriptionViewHolder(val view: View, val simpleHtmlable: ClickableTextHandler) :
        PartyDetailViewHolder(view),
        SkippableDividerItemDecoration.NoDividerItem {
        val description = view.findViewById<TextView>(R.id.party_detail_header_description)
    }

    class TicketViewHolder(val ticketView: TicketItemBase, val listener: PartyDetailListener) :
        PartyDetailViewHolder(ticketView), TicketClickListener {
        /**
         * Forwards only the ticket to the shared listener and drops which ticket view was tapped.
         */
        override fun onTicketClick(ticketView: TicketItemBase, ticket: Ticket) {
            listener.onTicketClick(ticket)
        }
    }
}
