/*
 * Shows a flat list of PaymentListItem as four kinds of row: header, section header, item and
 * footer. getItemViewType turns each item subtype into a PaymentViewType code. onCreateViewHolder
 * looks that code up again, inflates the matching binding and styles it from the app state.
 * onBindViewHolder then fills the text and, for the footer, the pay button state. Purchaser and
 * payment items share the ITEM layout and holder.
 */
package app.payment.ui

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.main.getAppState
import app.main.resolveStageColor
import bindings.ReservationOrderPaymentFooterBinding as PaymentFooterBinding
import bindings.ReservationOrderPaymentHeaderBinding as PaymentHeaderBinding
import bindings.ReservationOrderPaymentItemBinding as PaymentItemBinding
import bindings.ReservationOrderPaymentSectionHeaderBinding as PaymentSectionHeaderBinding
import app.ui.TextBinding
import app.ui.BindingInflater
import fm.radiocrazy.R

class PaymentItemAdapter(
  val items: List<PaymentListItem>,
  val listener: PaymentItemListener
) : RecyclerView.Adapter<PaymentViewHolder>() {

  /**
   * Codes are the values getItemViewType returns and onCreateViewHolder matches with first{}, so
   * each code must stay unique.
   */
  internal enum class PaymentViewType(val code: Int) {
    HEADER(0),
    SECTION_HEADER(1),
    ITEM(2),
    FOOTER(3);

    companion object
  }

  override fun getItemCount(): Int = items.size

  /**
   * PurchaserItem and PaymentItem both give code 2, so both go to a PaymentItemViewHolder.
   */
  override fun getItemViewType(position: Int): Int = when (items[position]) {
    is PaymentListItem.Header -> PaymentViewType.HEADER.code
    is PaymentListItem.SectionHeader -> PaymentViewType.SECTION_HEADER.code
    is PaymentListItem.PurchaserItem,
    is PaymentListItem.PaymentItem -> PaymentViewType.ITEM.code
    is PaymentListItem.Footer -> PaymentViewType.FOOTER.code
  }

  override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
    val item = items[position]
    // Each branch checks the item type again, and when it does not match the holder is left as it
    // is.
    when (holder) {
      is PaymentViewHolder.HeaderViewHolder -> {
        if (item is PaymentListItem.Header) {
          TextBinding.setText(holder.titleView, item.title)
        }
      }
      is PaymentViewHolder.SectionHeaderViewHolder -> {
        if (item is PaymentListItem.SectionHeader) {
          TextBinding.setText(holder.titleView, item.title)
        }
      }
      is PaymentViewHolder.PaymentItemViewHolder -> {
        when (item) {
          is PaymentListItem.PurchaserItem -> holder.bind(item)
          is PaymentListItem.PaymentItem -> holder.bind(item)
          else -> Unit
        }
      }
      is PaymentViewHolder.FooterViewHolder -> {
        if (item is PaymentListItem.Footer) {
          // Amount shown after a fullwidth yen sign
          TextBinding.setText(holder.totalValue, "\uffe5" + item.amount)
          holder.payButton.isEnabled = item.buttonEnaled
          // A recycled footer can flip between states, so both branches set both colors and the
          // click listener.
          if (item.buttonEnaled) {
            // If the color attribute is not resolved, 0 is used, which in Android ARGB is fully
            // transparent.
            holder.payButton.setTextColor(
              holder.view.context.resolveStageColor("textColorPrimary") ?: 0
            )
            holder.payButton.backgroundTintList = ColorStateList.valueOf(
              holder.view.context.resolveStageColor("colorPrimary") ?: 0
            )
            holder.payButton.setOnClickListener(holder)
          } else {
            holder.payButton.setTextColor(
              holder.view.context.resolveStageColor("textColorTertiary") ?: 0
            )
            holder.payButton.backgroundTintList = ColorStateList.valueOf(
              holder.view.context.resolveStageColor("windowBackgroundTint") ?: 0
            )
            // Clearing the listener stops a disabled button from keeping the click target it had
            // while enabled.
            holder.payButton.setOnClickListener(null)
          }
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
    // The store may be null, and then the bindings get null colors and strings.
    val store = parent.context.getAppState()
    // A viewType that matches no code makes first{} throw NoSuchElementException.
    return when (PaymentViewType.values().first { it.code == viewType }) {
      PaymentViewType.HEADER -> {
        val binding = BindingInflater.inflate<PaymentHeaderBinding>(parent, R.layout.reservation_order_payment_header)
        binding.setColors((store?.state as AppState?)?.colors)
        // Applies the colors at once, so the row is styled before it is first bound.
        binding.executePendingBindings()
        PaymentViewHolder.HeaderViewHolder(binding.root)
      }
      PaymentViewType.SECTION_HEADER -> {
        val binding = BindingInflater.inflate<PaymentSectionHeaderBinding>(parent, R.layout.reservation_order_payment_section_header)
        binding.setColors((store?.state as AppState?)?.colors)
        binding.executePendingBindings()
        PaymentViewHolder.SectionHeaderViewHolder(binding.root)
      }
      PaymentViewType.ITEM -> {
        val binding = BindingInflater.inflate<PaymentItemBinding>(parent, R.layout.reservation_order_payment_item)
        binding.setColors((store?.state as AppState?)?.colors)
        binding.executePendingBindings()
        // Only item and footer holders get the listener, since only they handle clicks.
        PaymentViewHolder.PaymentItemViewHolder(binding.root, listener)
      }
      PaymentViewType.FOOTER -> {
        val binding = BindingInflater.inflate<PaymentFooterBinding>(parent, R.layout.reservation_order_payment_footer)
        binding.setColors((store?.state as AppState?)?.colors)
        // Only the footer binding gets the app strings as well as the colors.
        binding.setStrings((store?.state as AppState?)?.strings)
        binding.executePendingBindings()
        PaymentViewHolder.FooterViewHolder(binding.root, listener)
      }
    }
  }
}
