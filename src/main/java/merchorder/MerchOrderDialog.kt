/*
 * Shows one MerchOrder in a bottom sheet as a list of rows. rowsOf flattens the order into a
 * header, a section title, one row per item, the total and a trailing space; MerchOrderRowAdapter
 * uses each row's layout id as its view type and binds the row by its kind. The caller sets order
 * before the sheet is shown, and it is saved in the instance state so a re-created sheet gets it
 * back. ScreenTracker runs on every start.
 */
package merchorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.imageviewer.MenuItemClickListener
import app.main.getAppState
import app.main.getStringByName
import app.parcel.AppHelpers
import app.ui.BindingInflater
import app.ui.TextBinding
import app.ui.setImage
import bindings.FragmentMerchOrderBinding
import bindings.LayoutBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.MerchOrderItem
import fm.radiocrazy.R
import tracking.ScreenTracker

/**
 * Bottom sheet with one merch order: its title, status, pickup date and reference number, the
 * ordered items and the total price.
 */
class MerchOrderDialog : BottomSheetDialogFragment() {
    /**
     * Set by the caller before the sheet is shown; when null the list is empty.
     */
    var order: MerchOrder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A value already set wins, so the saved one is read only after re-creation.
        order = order ?: savedInstanceState?.getParcelable("merch_order")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so onCreate can restore it after re-creation.
        outState.putParcelable("merch_order", order)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMerchOrderBinding.inflate(inflater, container, false)
        binding.colors = AppHelpers.getActivityHost(this)?.state?.colors
        val view = binding.root
        view.findViewById<Toolbar>(R.id.merch_order_toolbar).apply {
            title = view.context.getStringByName("merch_order_title")
            inflateMenu(R.menu.dialog)
            setOnMenuItemClickListener(MenuItemClickListener(this@MerchOrderDialog))
        }
        view.findViewById<RecyclerView>(R.id.merch_order_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            // Rows are built once, when the view is created.
            adapter = MerchOrderRowAdapter(order?.let { rowsOf(it) } ?: emptyList())
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        ScreenTracker.track(this)
    }

    /**
     * An order with 2 items gives 6 rows: header, section, item, item, total, space.
     */
    private fun rowsOf(order: MerchOrder): List<MerchOrderRow> =
        listOf(MerchOrderRow.Header(order), MerchOrderRow.Section) +
            order.items.map { MerchOrderRow.Item(it) } +
            listOf(MerchOrderRow.Total(order.price), MerchOrderRow.Space)
}

/**
 * layoutId is both the layout to inflate and the view type, so each kind gets its own holders.
 */
sealed class MerchOrderRow(val layoutId: Int) {
    class Header(val order: MerchOrder) : MerchOrderRow(R.layout.merch_order_header)
    object Section : MerchOrderRow(R.layout.merch_order_item_section)
    class Item(val item: MerchOrderItem) : MerchOrderRow(R.layout.merch_order_item_cell)
    class Total(val price: Int) : MerchOrderRow(R.layout.merch_order_total_price)
    object Space : MerchOrderRow(R.layout.merch_order_space)
}

class MerchOrderRowAdapter(private val rows: List<MerchOrderRow>) : RecyclerView.Adapter<MerchOrderRowAdapter.RowViewHolder>() {
    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val binding = BindingInflater.inflate<LayoutBinding>(parent, viewType)
        // Colours come from the app state when the holder is created.
        binding.colors = parent.context.getAppState()?.state?.colors
        return RowViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val view = holder.itemView
        val context = view.context
        fun text(id: Int, value: String?) = TextBinding.setTextOrGone(view.findViewById<TextView>(id), value)
        when (val row = rows[position]) {
            is MerchOrderRow.Header -> {
                text(R.id.merch_order_header_title, row.order.title)
                text(R.id.merch_order_header_status, row.order.status.getLocalizedName(context))
                // The pickup line is the label, " : " and the date's title, and only when a pickup
                // date exists.
                text(R.id.merch_order_header_pickup_date, row.order.pickupDate?.let { "${context.getStringByName("merch_order_pickup_date")} : ${it.getDisplayTitle(context)}" })
                // The localized format takes the reference number as a string; without it the
                // number is shown alone.
                text(R.id.merch_order_header_reference_number, row.order.referenceNumber?.let { String.format(context.getStringByName("merch_order_reference_number") ?: "%s", it) })
            }
            is MerchOrderRow.Section -> text(R.id.merch_order_item_section_title, context.getStringByName("merch_order_items"))
            is MerchOrderRow.Item -> {
                view.findViewById<ImageView>(R.id.merch_order_item_cell_image).setImage(row.item.orderable?.image)
                text(R.id.merch_order_item_cell_title, row.item.orderable?.title)
                // The quantity goes through a localized format with "%d" as fallback.
                text(R.id.merch_order_item_cell_quantity, String.format(context.getStringByName("merch_order_quantity") ?: "%d", row.item.quantity))
                // The price Int is put after a fixed prefix character with no grouping or
                // decimals.
                text(R.id.merch_order_item_cell_price, "\uffe5" + row.item.price)
            }
            is MerchOrderRow.Total -> {
                text(R.id.merch_order_total_price_title, context.getStringByName("total"))
                // The total uses the same prefix as the item prices.
                text(R.id.merch_order_total_price_detail, "\uffe5" + row.price)
            }
            is MerchOrderRow.Space -> Unit
        }
    }
}
