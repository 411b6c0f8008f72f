/*
 * Feeds a RecyclerView from a list of reservation entries, giving each entry subtype one of three
 * view types: a top header, a ticket section header or a date row. getItemViewType picks the type
 * code, onCreateViewHolder inflates the matching view and holder for that code, and
 * onBindViewHolder fills the holder for each position. Header holders get the header click handler
 * and date holders the date listener. Each date row's background view has the holder as its click
 * listener and holds the list entry in its tag.
 */
package com.solbevia.fespli.reservation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.ReservationDatesHeaderBinding
import bindings.ReservationDatesItemBinding
import fm.radiocrazy.R
import app.reservation.ReservationDateClickListener
import app.reservation.ReservationListItem
import app.reservation.ReservationViewHolder
import app.main.AppLog
import app.main.getAppState
import app.ui.TextBinding
import app.ui.inflateBinding
import app.main.getStringByName
import app.main.resolveStageColor
import app.ui.widgets.ClickableTextHandler

class ReservationDatesAdapter(
  val items: List<ReservationListItem>,
  val itemListener: ReservationDateClickListener,
  val headerListener: ClickableTextHandler
) : RecyclerView.Adapter<ReservationViewHolder>() {

  /**
   * Maps each row kind to the Int code that RecyclerView passes from getItemViewType to
   * onCreateViewHolder, so the codes must stay distinct.
   */
  enum class DatesViewType(val viewType: Int) {
    HEADER(0),
    SECTION_HEADER(1),
    ITEM(2);

    companion object {
      /**
       * Throws NoSuchElementException for a code with no entry, such as 3; only codes returned by
       * getItemViewType arrive here.
       */
      fun fromViewType(viewType: Int): DatesViewType =
        values().first { it.viewType == viewType }
    }
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    val item = items[position]
    // A when used as a return value with no else compiles only if these three subtypes cover every
    // ReservationListItem, so a new subtype needs its own view type here.
    return when (item) {
      is ReservationListItem.Header -> DatesViewType.HEADER.viewType
      is ReservationListItem.TicketSectionHeader -> DatesViewType.SECTION_HEADER.viewType
      is ReservationListItem.Item -> DatesViewType.ITEM.viewType
    }
  }

  override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
    val item = items[position]
    // Each branch binds only when the entry subtype matches the holder; on a mismatch the recycled
    // view keeps what it showed before.
    when (holder) {
      is ReservationViewHolder.HeaderViewHolder -> {
        if (item is ReservationListItem.Header) {
          holder.simpleHtmlable.setClickableSpanText(holder.description, item.description)
        }
      }

      is ReservationViewHolder.PlaceholderViewHolder -> {
        if (item is ReservationListItem.TicketSectionHeader) {
          // The section header view holds its entry in its tag before the entry's ticket is bound
          // to it.
          holder.binding.tag = item
          holder.binding.bind(item.ticket)
        }
      }

      is ReservationViewHolder.ItemViewHolder -> {
        if (item is ReservationListItem.Item) {
          // Listener and tag are set on every bind because a recycled row can show a different
          // entry.
          holder.background.setOnClickListener(holder)
          holder.background.tag = item
          TextBinding.setTextOrGone(
            holder.title,
            item.date.toDisplayString()
          )
          // Rows with an order show the applied text in the success colour, and all others show
          // the unselected text in the tertiary colour; a colour that can't be resolved falls back
          // to 0, which is fully transparent.
          if (item.hasOrder) {
            holder.detail.text = holder.root.context.getStringByName("reservation_dates_applied")
            holder.detail.setTextColor(
              holder.root.context.resolveStageColor("colorSuccess") ?: 0
            )
          } else {
            holder.detail.text = holder.root.context.getStringByName("reservation_dates_unselected")
            holder.detail.setTextColor(
              holder.root.context.resolveStageColor("textColorTertiary") ?: 0
            )
          }
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationViewHolder {
    // App state may be null, and then null colours are passed to the bindings.
    val context = parent.context.getAppState()
    return DatesViewType.fromViewType(viewType).run {
      when (this) {
        DatesViewType.HEADER -> {
          val viewBinding =
            parent.inflateBinding<ReservationDatesHeaderBinding>(R.layout.reservation_dates_header)

          // executePendingBindings applies the colours now rather than on the next frame, so the
          // new holder is styled before it is first bound.
          viewBinding.setColors(context?.state?.colors)
          viewBinding.executePendingBindings()

          ReservationViewHolder.HeaderViewHolder(
            viewBinding.root,
            headerListener
          )
        }
        DatesViewType.SECTION_HEADER -> {
          // This view is built in code with no parent, so it is given full width and content
          // height before it is wrapped in a holder.
          val viewHolder = AppLog.logger.createSectionHeader(parent.context)
          val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
          viewHolder.layoutParams = layoutParams
          ReservationViewHolder.PlaceholderViewHolder(viewHolder)
        }
        DatesViewType.ITEM -> {
          val viewBinding =
            parent.inflateBinding<ReservationDatesItemBinding>(R.layout.reservation_dates_item)

          viewBinding.setColors(context?.state?.colors)
          viewBinding.executePendingBindings()

          ReservationViewHolder.ItemViewHolder(
            viewBinding.root,
            itemListener
          )
        }
      }
    }
  }
}
