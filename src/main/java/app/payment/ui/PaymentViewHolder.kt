/*
 * Holds the views for each payment list row kind, with only purchaser and payment rows bound here.
 * Payment rows store their item in the background view's tag, and onClick reads it back to call
 * PaymentItemListener. Purchaser and payment rows share one layout and holder type, so bind resets
 * the click listener, text color and indicator for whichever kind arrives. Header, section header
 * and footer holders implement NoDividerItem; the payment row holder does not.
 */
package app.payment.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.resolveStageColor
import app.main.setGone
import app.main.setVisible
import app.payment.ui.PaymentListItem.PaymentItem
import app.payment.ui.PaymentListItem.PurchaserItem
import app.ui.TextBinding
import app.ui.widgets.SkippableDividerItemDecoration.NoDividerItem
import com.google.android.material.button.MaterialButton
import fm.radiocrazy.R

sealed class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class HeaderViewHolder(view: View) : PaymentViewHolder(view), NoDividerItem {
        val titleView: TextView = view.findViewById(R.id.reservation_order_payment_title)
    }

    class SectionHeaderViewHolder(view: View) : PaymentViewHolder(view), NoDividerItem {
        val titleView: TextView = view.findViewById(R.id.reservation_order_payment_section_header_title)
    }

    class PaymentItemViewHolder(
        val view: View,
        val listener: PaymentItemListener
    ) : PaymentViewHolder(view), View.OnClickListener {

        val background: View = view.findViewById(R.id.reservation_order_payment_item_background)
        val title: TextView = view.findViewById(R.id.reservation_order_payment_item_title)
        val detail: TextView = view.findViewById(R.id.reservation_order_payment_item_detail)
        /**
         * Read at construction, before any bind recolors the detail text, so a recycled holder can
         * later restore the layout's own color state list.
         */
        private val defaultDetailColors = detail.textColors
        val indicator: ImageView = view.findViewById(R.id.reservation_order_payment_item_indicator)

        /**
         * The item comes from the tag set in bind; a view with no PaymentItem tag is ignored.
         */
        override fun onClick(v: View?) {
            (v?.tag as? PaymentItem)?.let { item ->
                listener.onPaymentItemClick(item)
            }
        }

        /**
         * Items of any other type leave the views as they were.
         */
        fun bind(item: PaymentListItem) {
            if (item is PurchaserItem) {
                // Clearing the listener stops a recycled holder that last showed a PaymentItem
                // from reporting clicks, even though the old tag stays.
                background.setOnClickListener(null)
                TextBinding.setText(title, item.title)
                TextBinding.setText(detail, item.detail)
                // Falls back to 0 when the theme attribute does not resolve to a color.
                detail.setTextColor(view.context.resolveStageColor("textColorTertiary") ?: 0)
                indicator.setGone()
            } else if (item is PaymentItem) {
                background.tag = item
                background.setOnClickListener(this)
                TextBinding.setText(title, item.title)
                TextBinding.setText(detail, item.detail)
                // A set detailColor is applied as a single color; null restores the colors
                // captured at construction, so a recycled row drops an earlier override.
                item.detailColor?.let(detail::setTextColor) ?: detail.setTextColor(defaultDetailColors)
                indicator.setVisible()
            }
        }
    }

    class FooterViewHolder(
        val view: View,
        val listener: PaymentItemListener
    ) : PaymentViewHolder(view), View.OnClickListener, NoDividerItem {

        val totalValue: TextView = view.findViewById(R.id.reservation_order_payment_footer_total_value)
        val payButton: MaterialButton = view.findViewById(R.id.reservation_order_payment_footer_button)

        /**
         * The clicked view is ignored; every click is reported as the footer button.
         */
        override fun onClick(v: View?) {
            listener.onFooterButtonClick()
        }
    }
}
