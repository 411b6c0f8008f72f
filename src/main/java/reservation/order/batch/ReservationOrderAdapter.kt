/*
 * Shows one row per BatchEntry, with the priority's label as title and either the chosen
 * orderable's title or an unselected string as detail. onCreateViewHolder inflates a data-bound
 * row styled with the app state's colors and strings. onBindViewHolder fills the row and routes
 * clicks through the holder back to the PriorityListener. The items list is fixed when the adapter
 * is built, so new data means building a new adapter.
 */
package reservation.order.batch

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.main.getStringByName
import app.ui.BindingInflater
import bindings.ReservationSpaceOrderBatchItemBinding
import fm.radiocrazy.R
import app.main.getAppState
import app.ui.TextBinding

class ReservationOrderAdapter(val items: List<BatchEntry>, val listener: PriorityListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is a single view type; its value is what getItemViewType returns and what
     * onCreateViewHolder maps back.
     */
    enum class ViewType(val value: Int) {
        ITEM(0);

        companion object
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val entry = items[position]

        return when(entry) {
            is BatchEntry.Item -> ViewType.ITEM.value
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BatchViewHolder
        val entry = items[position]

        if (viewHolder is BatchViewHolder.ItemViewHolder && entry is BatchEntry.Item) {
            viewHolder.background.setOnClickListener(viewHolder)
            // ItemViewHolder.onClick reads the entry from this tag, so it is set again on every
            // bind as holders are recycled.
            viewHolder.background.tag = entry
            TextBinding.setText(viewHolder.titleView, entry.priority.getBatchLabel(viewHolder.view.context))
            val orderable = entry.orderable
            if (orderable != null) {
                TextBinding.setText(viewHolder.detailView, orderable.title)
            } else {
                TextBinding.setText(viewHolder.detailView, viewHolder.view.context.getStringByName("reservation_space_unselected"))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val store = parent.context.getAppState()
        // first throws if viewType matches no ViewType value; getItemViewType only ever returns
        // ITEM.
        val halter = ViewType.values().first { it.value == viewType }
        val v = when(halter) {
            ViewType.ITEM -> BindingInflater.inflate<ReservationSpaceOrderBatchItemBinding>(parent, R.layout.reservation_space_order_batch_item, false).let { binding ->
                binding.setColors(store?.state?.colors)
                binding.setStrings(store?.state?.strings)
                binding.executePendingBindings()
                binding.root
            }
        }

        return when(halter) {
            ViewType.ITEM -> BatchViewHolder.ItemViewHolder(v, listener)
        }
    }

}
