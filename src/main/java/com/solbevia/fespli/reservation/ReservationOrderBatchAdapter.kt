/*
 * Shows a reservation order batch as a list of section headers, item rows and a footer. Each
 * BatchRow subtype maps to a ViewType value, which onCreateViewHolder turns back into an inflated,
 * colour-bound BatchViewHolder. Binding fills the holder from the row at the same position. Item
 * rows and footer buttons use their holder as click listener, and those holders receive the
 * BatchListener when created.
 */
package com.solbevia.fespli.reservation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.main.getAppState
import app.action.AppState
import app.main.getDrawableByName
import app.main.getStringByName
import app.reservation.BatchListener
import app.reservation.BatchRow
import app.reservation.BatchViewHolder
import app.ui.inflateBinding
import fm.radiocrazy.R
import app.ui.TextBinding
import bindings.ReservationOrderBatchFooterBinding
import bindings.ReservationOrderBatchItemBinding
import bindings.ReservationOrderBatchSectionHeaderBinding

/**
 * The items list is fixed at construction and read by position.
 */
internal class ReservationOrderBatchAdapter(
        private val items: List<BatchRow>,
        private val listener: BatchListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ViewType(val value: Int) {
        SECTION_HEADER(0),
        ITEM(1),
        FOOTER(2)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The returned Int is the enum value, so onCreateViewHolder must map it back with the same
     * numbers. A new BatchRow subtype needs a branch here, because this `when`
     * must cover every case.
     */
    override fun getItemViewType(position: Int): Int {
        return when(items[position]) {
            is BatchRow.SectionHeader -> ViewType.SECTION_HEADER
            is BatchRow.Item -> ViewType.ITEM
            is BatchRow.Footer -> ViewType.FOOTER
        }.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder comes from onCreateViewHolder in this adapter.
        val viewHolder = holder as BatchViewHolder
        val item = items[position]

        when(viewHolder) {
            is BatchViewHolder.SectionHeaderViewHolder -> {
                // The subtype check means a mismatched holder and row pair is left unbound.
                if (item is BatchRow.SectionHeader) {
                    viewHolder.view.let { root ->
                        TextBinding.setText(viewHolder.title, item.priority.getBatchLabel(root.context))
                        // The drawable name appends the priority level directly, for example level
                        // 2 becomes "order_priority2".
                        viewHolder.icon.setImageDrawable(root.context.getDrawableByName("order_priority${item.priority.level}"))
                    }
                }
            }
            is BatchViewHolder.ItemViewHolder -> {
                if (item is BatchRow.Item) {
                    viewHolder.background.setOnClickListener(viewHolder)
                    // The tag carries the row, so the holder's click handling knows which item was
                    // tapped.
                    viewHolder.background.tag = item
                    TextBinding.setText(viewHolder.title, item.title)
                }
            }
            is BatchViewHolder.Footer -> {
                if (item is BatchRow.Footer) {
                    // Both footer buttons share the same holder as their listener.
                    viewHolder.addButton.setOnClickListener(viewHolder)
                    viewHolder.sendButton.setOnClickListener(viewHolder)
                    // The label key is built from the mode, for example a lower name m becomes
                    // "reservation_dates_m_button".
                    viewHolder.sendButton.text = viewHolder.view.context.getStringByName("reservation_dates_${item.mode.getLowerName()}_button")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adapterContext = parent.context.getAppState()

        // first() throws if viewType matches no entry. Only values from getItemViewType are passed
        // here.
        return ViewType.values().first { it.value == viewType }.let {
            when (it) {
                ReservationOrderBatchAdapter.ViewType.SECTION_HEADER -> {
                    parent.inflateBinding<ReservationOrderBatchSectionHeaderBinding>(R.layout.reservation_order_batch_section_header).let {
                        it.colors = adapterContext?.state?.colors
                        // Applies the colors immediately so the row is styled before its first
                        // bind.
                        it.executePendingBindings()
                        // The section header holder is built without the listener because its bind
                        // attaches no click handling.
                        BatchViewHolder.SectionHeaderViewHolder(it.root)
                    }
                }
                ReservationOrderBatchAdapter.ViewType.ITEM -> {
                    parent.inflateBinding<ReservationOrderBatchItemBinding>(R.layout.reservation_order_batch_item).let {
                        it.colors = adapterContext?.state?.colors
                        it.executePendingBindings()
                        BatchViewHolder.ItemViewHolder(it.root, listener)
                    }
                }
                ReservationOrderBatchAdapter.ViewType.FOOTER -> {
                    parent.inflateBinding<ReservationOrderBatchFooterBinding>(R.layout.reservation_order_batch_footer).let {
                        it.colors = adapterContext?.state?.colors
                        it.executePendingBindings()
                        BatchViewHolder.Footer(it.root, listener)
                    }
                }
            }
        }
    }
}
