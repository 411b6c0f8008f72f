package com.solbevia.fespli.reservation

import adapter.AdapterContexts
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.admission.AdapterContext
import app.action.AppState
import app.main.getDrawableByName
import app.main.getStringByName
import app.reservation.InfoFragment
import app.reservation.ReservationOrderBatchItem
import app.reservation.ReservationOrderBatchViewHolder
import app.ui.inflate
import fm.radiocrazy.R
import widget.TextBinding
import databinding.ReservationOrderBatchFooterBinding
import databinding.ReservationOrderBatchItemBinding
import databinding.ReservationOrderBatchSectionHeaderBinding

/**
 * Shows a flat list of section headers, items and footers. The listener goes to the item and
 * footer holders, which take their own clicks.
 */
class ReservationOrderBatchAdapter(
        private val items: List<ReservationOrderBatchItem>,
        private val listener: InfoFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ViewType(val value: Int) {
        SECTION_HEADER(0),
        ITEM(1),
        FOOTER(2)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The returned Int is the enum value, so onCreateViewHolder must map it back with the same
     * numbers. A new ReservationOrderBatchItem subtype needs a branch here, because this `when`
     * must cover every case.
     */
    override fun getItemViewType(position: Int): Int {
        return when(items[position]) {
            is ReservationOrderBatchItem.SectionHeader -> ViewType.SECTION_HEADER
            is ReservationOrderBatchItem.Item -> ViewType.ITEM
            is ReservationOrderBatchItem.Footer -> ViewType.FOOTER
        }.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ReservationOrderBatchViewHolder
        val item = items[position]

        // The holder kind and the item kind both follow the type from getItemViewType at the same
        // position. If they ever disagree, the inner `is` check fails and the holder is left
        // unbound.
        when(viewHolder) {
            is ReservationOrderBatchViewHolder.SectionHeader -> {
                if (item is ReservationOrderBatchItem.SectionHeader) {
                    viewHolder.root.let { root ->
                        TextBinding.bind(viewHolder.title, item.batch.getBatchLabel(root.context))
                        // The drawable name is built from the batch level, e.g. level 2 gives
                        // "order_priority2".
                        viewHolder.icon.setImageDrawable(root.context.getDrawableByName("order_priority${item.batch.level}"))
                    }
                }
            }
            is ReservationOrderBatchViewHolder.Item -> {
                if (item is ReservationOrderBatchItem.Item) {
                    viewHolder.container.setOnClickListener(viewHolder)
                    // The tag carries the item, so the holder's click handler can tell which row
                    // was tapped.
                    viewHolder.container.tag = item
                    TextBinding.bind(viewHolder.title, item.text)
                }
            }
            is ReservationOrderBatchViewHolder.Footer -> {
                if (item is ReservationOrderBatchItem.Footer) {
                    viewHolder.container.setOnClickListener(viewHolder)
                    viewHolder.button.setOnClickListener(viewHolder)
                    // The button label resource is named from the dates key, e.g. key "k" reads
                    // "reservation_dates_k_button".
                    viewHolder.button.text = viewHolder.root.context.getStringByName("reservation_dates_${item.dates.key}_button")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Colors come from the AppState of the adapter context. Without a context, the bindings
        // get null colors.
        val adapterContext: AdapterContext<AppState>? = AdapterContexts.fromParent(parent, "parent", "parent.context")

        // first() throws if no enum value matches viewType.
        return ViewType.values().first { it.value == viewType }.let {
            when (it) {
                ReservationOrderBatchAdapter.ViewType.SECTION_HEADER -> {
                    parent.inflate<ReservationOrderBatchSectionHeaderBinding>(R.layout.reservation_order_batch_section_header).let {
                        it.colors = adapterContext?.state?.colors
                        // This applies the colors before the holder is returned, rather than at
                        // the next frame.
                        it.executePendingBindings()
                        ReservationOrderBatchViewHolder.SectionHeader(it.root)
                    }
                }
                ReservationOrderBatchAdapter.ViewType.ITEM -> {
                    parent.inflate<ReservationOrderBatchItemBinding>(R.layout.reservation_order_batch_item).let {
                        it.colors = adapterContext?.state?.colors
                        it.executePendingBindings()
                        ReservationOrderBatchViewHolder.Item(it.root, listener)
                    }
                }
                ReservationOrderBatchAdapter.ViewType.FOOTER -> {
                    parent.inflate<ReservationOrderBatchFooterBinding>(R.layout.reservation_order_batch_footer).let {
                        it.colors = adapterContext?.state?.colors
                        it.executePendingBindings()
                        ReservationOrderBatchViewHolder.Footer(it.root, listener)
                    }
                }
            }
        }
    }
}
