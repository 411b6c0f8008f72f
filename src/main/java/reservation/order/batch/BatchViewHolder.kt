/*
 * Holds the views of one batch row and turns a click on the row background into a priority
 * selection for the PriorityListener.
 */
package reservation.order.batch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fm.radiocrazy.R

sealed class BatchViewHolder(view: View): RecyclerView.ViewHolder(view) {

    class ItemViewHolder(val view: View, val listener: PriorityListener): View.OnClickListener, BatchViewHolder(view) {
        val background: View = view.findViewById(R.id.reservation_space_order_batch_item_bg)
        val titleView: TextView = view.findViewById(R.id.reservation_space_order_batch_item_title)
        val detailView: TextView = view.findViewById(R.id.reservation_space_order_batch_item_detail)

        override fun onClick(v: View?) {
            // The clicked view's tag must be the BatchEntry.Item set during binding; a null view
            // or any other tag is ignored.
            val item = v?.tag as? BatchEntry.Item ?: return
            listener.onPrioritySelected(item.priority)
        }
    }

}
