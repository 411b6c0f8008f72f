/*
 * Holds the two row types of the transfer list in a sealed hierarchy. HeaderViewHolder exposes a
 * description text, carries a ClickableTextHandler and is marked NoDividerItem.
 * InvitationViewHolder exposes the row's views and passes a clicked row's TicketTransferMethod to
 * its listener. The method must therefore be stored in the clicked view's tag.
 */
package app.ticket.transfer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.SkippableDividerItemDecoration
import com.solbevia.fespli.ticket_transfer.TicketTransferMethod
import fm.radiocrazy.R

sealed class TicketTransferViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class HeaderViewHolder(val view: View, val simpleHtmlable: ClickableTextHandler) : TicketTransferViewHolder(view), SkippableDividerItemDecoration.NoDividerItem {
        val description: TextView = view.findViewById(R.id.party_detail_header_description)
    }

    class InvitationViewHolder(val view: View, val listener: TransferMethodListener) : TicketTransferViewHolder(view), View.OnClickListener {
        override fun onClick(v: View?) {
            val method = v?.tag
            // A missing or non-method tag is ignored.
            if (method !is TicketTransferMethod) {
                return
            }
            listener.onTransferMethodSelected(method)
        }

        /**
         * Each id must exist in the row layout; otherwise the null result fails these non-null
         * properties when the holder is built.
         */
        val background: View = view.findViewById(R.id.party_invitation_item_background)
        val titleView: TextView = view.findViewById(R.id.party_invitation_item_title)
        val detailView: TextView = view.findViewById(R.id.party_invitation_item_detail)
        val iconView: ImageView = view.findViewById(R.id.party_invitation_item_icon)
    }
}
