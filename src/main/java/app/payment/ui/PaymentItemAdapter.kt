package app.payment.ui

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.admission.AdapterContext
import app.databinding.PaymentFooterBinding
import app.databinding.PaymentHeaderBinding
import app.databinding.PaymentItemBinding
import app.databinding.PaymentSectionHeaderBinding
import app.main.IntSettingReader
import app.text.TextBinding
import app.ui.BindingInflater
import fm.radiocrazy.R

/**
 * Renders a fixed list of payment rows, mapping each row kind to one of four view types.
 */
class PaymentItemAdapter(
  val items: List<PaymentRow>,
  val listener: PaymentItemListener
) : RecyclerView.Adapter<PaymentViewHolder>() {

  /**
   * These codes go out through getItemViewType and come back in onCreateViewHolder, so they must
   * stay unique. An unknown code makes first() throw.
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
   * Enabled and disabled items share one view type and holder. ItemViewHolder.bind tells them
   * apart.
   */
  override fun getItemViewType(position: Int): Int = when (items[position]) {
    is PaymentRow.HeaderRow -> PaymentViewType.HEADER.code
    is PaymentRow.SectionHeaderRow -> PaymentViewType.SECTION_HEADER.code
    is PaymentRow.ItemDisabledRow,
    is PaymentRow.ItemRow -> PaymentViewType.ITEM.code
    is PaymentRow.FooterRow -> PaymentViewType.FOOTER.code
  }

  override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
    val item = items[position]
    when (holder) {
      is PaymentViewHolder.HeaderViewHolder -> {
        // A row that does not match the holder is skipped, leaving the recycled view unchanged.
        if (item is PaymentRow.HeaderRow) {
          TextBinding.setText(holder.view, item.title)
        }
      }
      is PaymentViewHolder.SectionHeaderViewHolder -> {
        if (item is PaymentRow.SectionHeaderRow) {
          TextBinding.setText(holder.view, item.title)
        }
      }
      is PaymentViewHolder.ItemViewHolder -> {
        when (item) {
          is PaymentRow.ItemDisabledRow -> holder.bind(item)
          is PaymentRow.ItemRow -> holder.bind(item)
        }
      }
      is PaymentViewHolder.FooterViewHolder -> {
        if (item is PaymentRow.FooterRow) {
          // Amount shown after a fullwidth yen sign
          TextBinding.setText(holder.amountText, "\uffe5" + item.amount)
          holder.button.isEnabled = item.isEnabled
          // Both branches set the text color, tint and click listener because a recycled footer
          // keeps whatever the previous bind left. A disabled button also drops its listener.
          if (item.isEnabled) {
            holder.button.setTextColor(
              IntSettingReader.read(holder.view, "view.context", "textColorPrimary") ?: 0
            )
            holder.button.backgroundTintList = ColorStateList.valueOf(
              IntSettingReader.read(holder.view, "view.context", "colorPrimary") ?: 0
            )
            holder.button.setOnClickListener(holder)
          } else {
            holder.button.setTextColor(
              IntSettingReader.read(holder.view, "view.context", "textColorTertiary") ?: 0
            )
            holder.button.backgroundTintList = ColorStateList.valueOf(
              IntSettingReader.read(holder.view, "view.context", "windowBackgroundTint") ?: 0
            )
            holder.button.setOnClickListener(null)
          }
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
    // With no store found, colors and strings are bound as null.
    val store = AdapterContext.findStore(parent, "parent", "parent.context")
    return when (PaymentViewType.values().first { it.code == viewType }) {
      PaymentViewType.HEADER -> {
        val binding = BindingInflater.inflate(
          parent, R.layout.reservation_order_payment_header
        ) as PaymentHeaderBinding
        binding.setColors((store?.state as AppState?)?.colors)
        // Applies the colors now, so the view is styled before its first bind.
        binding.executePendingBindings()
        PaymentViewHolder.HeaderViewHolder(binding.root)
      }
      PaymentViewType.SECTION_HEADER -> {
        val binding = BindingInflater.inflate(
          parent, R.layout.reservation_order_payment_section_header
        ) as PaymentSectionHeaderBinding
        binding.setColors((store?.state as AppState?)?.colors)
        binding.executePendingBindings()
        PaymentViewHolder.SectionHeaderViewHolder(binding.root)
      }
      PaymentViewType.ITEM -> {
        val binding = BindingInflater.inflate(
          parent, R.layout.reservation_order_payment_item
        ) as PaymentItemBinding
        binding.setColors((store?.state as AppState?)?.colors)
        binding.executePendingBindings()
        PaymentViewHolder.ItemViewHolder(binding.root, listener)
      }
      PaymentViewType.FOOTER -> {
        val binding = BindingInflater.inflate(
          parent, R.layout.reservation_order_payment_footer
        ) as PaymentFooterBinding
        binding.setColors((store?.state as AppState?)?.colors)
        binding.setStrings((store?.state as AppState?)?.strings)
        binding.executePendingBindings()
        PaymentViewHolder.FooterViewHolder(binding.root, listener)
      }
    }
  }
}
