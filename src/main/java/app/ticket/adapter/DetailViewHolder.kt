/*
 * Gives each ticket detail row kind its own ViewHolder, which looks up its child views once, at
 * construction. Holders that implement NoDividerItem tell SkippableDividerItemDecoration to skip
 * their divider. The date and action-button holders forward clicks to a TicketClickListener, but
 * they only react once they are set as the click listener of their views.
 */
package app.ticket.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.SkippableDividerItemDecoration
import com.google.android.material.button.MaterialButton
import fm.radiocrazy.R
import ticket.view.TicketHeaderBase

/**
 * One holder type per ticket detail row kind (TicketDetailAdapter.ViewType).
 */
sealed class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The header view is itself the item view, so it needs no lookup.
     */
    class HeaderViewHolder(val header: TicketHeaderBase) : DetailViewHolder(header),
        SkippableDividerItemDecoration.NoDividerItem

    class SectionHeaderViewHolder(view: View) : DetailViewHolder(view),
        SkippableDividerItemDecoration.NoDividerItem {
        val title: TextView = view.findViewById(R.id.ticket_detail_section_header_title)
    }

    class ItemViewHolder(val view: View) : DetailViewHolder(view) {
        val title: TextView = view.findViewById(R.id.ticket_detail_item_title)
        val detail: TextView = view.findViewById(R.id.ticket_detail_item_detail)
        val alertIcon: ImageView = view.findViewById(R.id.ticket_detail_item_alert_icon)
    }

    /**
     * The item handed to the listener is read from the clicked view's tag, so binding has to set
     * that tag on the container.
     */
    class DateItemViewHolder(view: View, val listener: TicketClickListener) : DetailViewHolder(view),
        View.OnClickListener {
        val container: View = view.findViewById(R.id.ticket_detail_date_item_container)
        val text: TextView = view.findViewById(R.id.ticket_detail_date_item_text)

        /**
         * A null view, or a tag that is neither a party item nor a reservation-orders item, does
         * nothing.
         */
        override fun onClick(v: View?) {
            // The container carries the row's item as its tag.
            when (val item = v?.tag) {
                is DetailItem.PartyItem -> listener.onPartyClick(item)
                is DetailItem.ReservationOrdersItem -> listener.onReservationOrderClick(item)
            }
        }
    }

    class FooterViewHolder(val view: View, val clickableTextHandler: ClickableTextHandler) :
        DetailViewHolder(view), SkippableDividerItemDecoration.NoDividerItem {
        val alertText: TextView = view.findViewById(R.id.ticket_detail_footer_alert_text)
        val descriptionText: TextView = view.findViewById(R.id.ticket_detail_footer_description_text)
    }

    /**
     * Like the header, section header and footer holders, this row is drawn without a divider.
     */
    class ActionButtonsViewHolder(view: View, val listener: TicketClickListener) : DetailViewHolder(view),
        View.OnClickListener, SkippableDividerItemDecoration.NoDividerItem {
        val registrationButton: MaterialButton = view.findViewById(R.id.ticket_detail_action_buttons_registration_button)
        val transferButton: MaterialButton = view.findViewById(R.id.ticket_detail_action_buttons_transfer_button)

        /**
         * One listener serves both buttons, which are told apart by view id; clicks from any other
         * view are ignored.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.ticket_detail_action_buttons_registration_button -> listener.openRegistration()
                R.id.ticket_detail_action_buttons_transfer_button -> listener.showTransferDialog()
            }
        }
    }
}
