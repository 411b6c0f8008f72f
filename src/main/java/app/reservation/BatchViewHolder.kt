/*
 * View holders for the three row kinds of the batch list, each looking up its child views once
 * when it is built. The footer and item holders pass clicks on to a BatchListener. The footer
 * chooses add or send by the clicked view's id. The item reads the BatchRow.Item stored in the
 * clicked view's tag and reports that slot's priority and index.
 */
package app.reservation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import fm.radiocrazy.R

internal sealed class BatchViewHolder(view: View): RecyclerView.ViewHolder(view) {
    class Footer(val view: View, val listener: BatchListener):
        BatchViewHolder(view), View.OnClickListener {

        val addButton = view.findViewById<MaterialButton>(R.id.reservation_order_batch_footer_add_button)
        val sendButton = view.findViewById<MaterialButton>(R.id.reservation_order_batch_footer_send_button)

        /**
         * Clicks from any view other than the two buttons are ignored.
         */
        override fun onClick(view: View?) = when (view?.id) {
            R.id.reservation_order_batch_footer_add_button -> listener.onAddClicked()
            R.id.reservation_order_batch_footer_send_button -> listener.onSendClicked()
            else -> Unit
        }
    }
    class SectionHeaderViewHolder(val view: View): BatchViewHolder(view) {
        val icon = view.findViewById<ImageView>(R.id.reservation_order_batch_section_header_icon)
        val title = view.findViewById<TextView>(R.id.reservation_order_batch_section_header_title)
    }
    class ItemViewHolder(view: View, val listener: BatchListener):
        BatchViewHolder(view), View.OnClickListener {
        val background = view.findViewById<View>(R.id.reservation_order_batch_item_background)
        val title = view.findViewById<TextView>(R.id.reservation_order_batch_item_title)

        override fun onClick(view: View?) {
            // Needs the clicked view's tag to hold its BatchRow.Item; a missing or different tag
            // makes the click do nothing.
            val row = view?.tag as? BatchRow.Item ?: return
            listener.onSlotClicked(row.priority, row.index)
        }
    }
}
