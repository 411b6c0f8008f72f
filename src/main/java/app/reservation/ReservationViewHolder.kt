/*
 * Holds the views for each row kind of the reservation dates list: a header description with its
 * link handler, a ticket section placeholder, and date items that pass taps to a
 * ReservationDateClickListener.
 */
package app.reservation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.widgets.ClickableTextHandler
import fm.radiocrazy.R
import ticket.view.TicketSectionBase

sealed class ReservationViewHolder(view: View): RecyclerView.ViewHolder(view) {

  class HeaderViewHolder(view: View, val simpleHtmlable: ClickableTextHandler) : ReservationViewHolder(view) {
    val description: TextView = view.findViewById(R.id.reservation_dates_header_description)
  }

  class PlaceholderViewHolder(val binding: TicketSectionBase) : ReservationViewHolder(binding) {
  }

  class ItemViewHolder(val root: View,
                       val listener: ReservationDateClickListener) : ReservationViewHolder(root), View.OnClickListener {
    val background: View = root.findViewById(R.id.reservation_dates_item_background)
    val title: TextView = root.findViewById(R.id.reservation_dates_item_title)
    val detail: TextView = root.findViewById(R.id.reservation_dates_item_detail)

    override fun onClick(view: View?) {
      // Taps reach the listener only when the clicked view's tag holds a ReservationListItem.Item;
      // any other tag is ignored.
      val item = view?.tag as? ReservationListItem.Item ?: return
      listener.onDateClicked(item.customer, item.date)
    }
  }
}
