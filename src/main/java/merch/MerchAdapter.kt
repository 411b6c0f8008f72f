/*
 * Shows a vertical list of merch: when showOrders is set, position 0 is one row holding a
 * horizontal carousel of orders, and every later position is a card for one MerchItem.
 * getItemViewType picks the row kind, onCreateViewHolder inflates a data-binding layout for it and
 * applies the app colors, and onBindViewHolder fills the holder from orders or items. Item
 * positions are shifted by one whenever the orders row is present, so getItemCount,
 * getItemViewType and the item lookup must agree on showOrders. Taps on item cards reach the
 * MerchesListener through MerchItemViewHolder, which reads the MerchItem stored in the card's tag.
 */
package merch

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.getAppState
import app.main.dpToPx
import app.main.getScreenWidthDp
import app.ui.inflateBinding
import app.ui.setImage
import app.ui.widgets.SpacingItemDecoration
import com.solbevia.fespli.model.MerchItem
import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.view.TagView
import bindings.MerchesItemBinding2 as MerchesItemBinding
import bindings.MerchesMerchOrdersBinding2 as MerchesMerchOrdersBinding
import fm.radiocrazy.R
import kotlin.math.min

/**
 * Integer view types returned by getItemViewType and matched back in onCreateViewHolder, so the
 * values must stay distinct.
 */
internal enum class ViewType(val viewType: Int) {
    MERCH_ORDERS(0),
    ITEM(1),
}

/**
 * Builds one orders row when showOrders is set and one card per item; imageSize is the side, in
 * pixels, of each card's square image container, and listener receives order and item taps.
 */
internal open class MerchAdapter(
    val showOrders: Boolean,
    val orders: List<MerchOrder>,
    val items: List<MerchItem>,
    val imageSize: Int,
    val listener: MerchesListener,
) : RecyclerView.Adapter<MerchAdapter.MerchViewHolder>(), View.OnClickListener {

    /**
     * The orders row adds one position: five items give six rows with orders shown and five
     * without.
     */
    override fun getItemCount(): Int = if (showOrders) 1 + items.size else items.size

    /**
     * With orders shown, position 0 maps to the orders row. Every other position is an item row.
     */
    override fun getItemViewType(position: Int): Int {
        return (if (showOrders && position == 0) ViewType.MERCH_ORDERS else ViewType.ITEM).viewType
    }

    override fun onBindViewHolder(holder: MerchViewHolder, position: Int) {
        when (holder) {
            is MerchViewHolder.MerchOrdersViewHolder -> {
                // The carousel width is the screen width less 32 dp plus two 4 dp margins, capped
                // at 396: a 360 dp screen gives 328 + 8 = 336, and a 500 dp screen gives 476,
                // which is clamped to 396.
                val cardMaxWidth = 396F
                val itemMargin = 4
                val context = holder.itemView.context
                val screenWidth = context.getScreenWidthDp() - 32F
                val adjustedWidth = min(screenWidth + itemMargin + itemMargin, cardMaxWidth)
                holder.recyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager = holder.layoutManager
                    // A new MerchOrderAdapter is set on every bind, so the carousel shows the
                    // orders list this adapter was built with.
                    adapter =
                        MerchOrderAdapter(
                            orders,
                            holder.listener,
                            adjustedWidth,
                        )
                }
            }

            is MerchViewHolder.MerchItemViewHolder -> {
                // With orders shown, position 0 is the orders row, so item indices shift by one.
                val item = items[if (showOrders) position - 1 else position]
                val size = imageSize
                val context = holder.itemView.context
                holder.itemView.apply {
                    // The holder replaces the click listener set in onCreateViewHolder, and its
                    // own onClick reads back the MerchItem tagged on the next line.
                    setOnClickListener(holder)
                    tag = item
                }
                // Sizes the image container as a square of imageSize pixels, the cell width
                // computed in MerchesFragment.rebuildGrid.
                holder.container.layoutParams = LinearLayout.LayoutParams(size, size)
                holder.image.setImage(item.image)
                holder.title.apply {
                    text = item.title
                }
                holder.subtitle.apply {
                    text = item.subtitle
                }

                // タグの設定
                holder.tags.removeAllViews()
                // Recycled holders still carry the previous item's tags, which is why they are
                // removed first; a null tag list leaves the row empty.
                item.tags?.forEach { tag ->
                    val tagView =
                        TagView(context).apply {
                            // Each tag resolves its own background and text colors against this
                            // context before it is bound.
                            val colors = tag.resolveColor(context)
                            bind(
                                tag.name,
                                colors.backgroundColor,
                                colors.textColor,
                            )
                            // Tags sit in a row, with 4 dp before, above and below each one.
                            layoutParams =
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                ).apply {
                                    marginStart = context.dpToPx(4f).toInt()
                                    topMargin = context.dpToPx(4f).toInt()
                                    bottomMargin = context.dpToPx(4f).toInt()
                                }
                        }
                    holder.tags.addView(tagView)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        val item = view?.tag as? Int ?: return
        listener.onItemClick(items[item])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MerchViewHolder {
        // colors is null when there is no app state or state; the value is handed as it is to
        // whichever binding is inflated.
        val colors = parent.context.getAppState()?.state?.colors
        // first throws NoSuchElementException for a view type missing from ViewType, so
        // getItemViewType may only return these values.
        ViewType.values().first { it.viewType == viewType }.let {
            return when (it) {
                ViewType.MERCH_ORDERS -> {
                    val b = parent.inflateBinding<MerchesMerchOrdersBinding>(R.layout.merches_merch_orders, false)
                    b.setColors(colors)
                    // executePendingBindings applies the colors immediately, rather than waiting
                    // for the next frame, before the holder is first shown.
                    b.executePendingBindings()
                    MerchViewHolder.MerchOrdersViewHolder(b.root, listener).also {
                        it.itemView.setOnClickListener(this)
                    }
                }

                ViewType.ITEM -> {
                    val b = parent.inflateBinding<MerchesItemBinding>(R.layout.merches_item, false)
                    b.setColors(colors)
                    b.executePendingBindings()
                    MerchViewHolder.MerchItemViewHolder(b.root, listener).also {
                        it.itemView.setOnClickListener(this)
                    }
                }
            }
        }
    }

    /**
     * Sealed, so the when in onBindViewHolder covers both holder kinds without an else branch.
     */
    sealed class MerchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class MerchOrdersViewHolder(
            view: View,
            val listener: MerchesListener,
        ) : MerchViewHolder(view) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.merches_merch_orders_recycler_view)
            /**
             * Each orders holder owns one horizontal layout manager, which is set again on every
             * bind.
             */
            val layoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

            /**
             * The 12 dp spacing decoration is added once per holder here; adding it on bind would
             * stack another decoration on every rebind.
             */
            init {
                val spacing = itemView.context.dpToPx(12F).toInt()
                recyclerView.addItemDecoration(SpacingItemDecoration(0, spacing, 1))
            }
        }

        class MerchItemViewHolder(
            view: View,
            val listener: MerchesListener,
        ) : MerchViewHolder(view),
            View.OnClickListener {
            /**
             * Views are looked up once per holder and reused across binds.
             */
            val container = view.findViewById<View>(R.id.merches_item_container)
            val image = view.findViewById<ImageView>(R.id.merches_item_image)
            val title = view.findViewById<TextView>(R.id.merches_item_title)
            val subtitle = view.findViewById<TextView>(R.id.merches_item_subtitle)
            val tags = view.findViewById<LinearLayout>(R.id.merches_item_tags)

            /**
             * Acts only when the clicked view's tag is a MerchItem, which onBindViewHolder sets on
             * the item view.
             */
            override fun onClick(view: View?) {
                val item = view?.tag as? MerchItem ?: return
                listener.onItemClick(item)
            }
        }
    }
}
