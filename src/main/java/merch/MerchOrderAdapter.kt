/*
 * Feeds a horizontal carousel of merch orders followed by one trailing banner. getItemViewType
 * maps each position to a ViewType code, onCreateViewHolder inflates the matching data-binding
 * layout with theme colors from the app state, and onBindViewHolder fills the holder by its
 * subclass. Taps never reach the adapter itself: each holder is its own click listener and
 * forwards to MerchesListener, item holders by reading the order stored in the view tag.
 */
package merch

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import bindings.MerchOrderCarouselBannerBinding2 as MerchOrderCarouselBannerBinding
import bindings.MerchOrderCarouselItemBinding2 as MerchOrderCarouselItemBinding

import app.action.AppState
import app.main.getAppState
import app.main.dpToPx
import app.main.getStringByName
import app.ui.BindingInflater
import app.ui.setImage

import com.solbevia.fespli.model.Colors
import com.solbevia.fespli.model.MerchOrder

import fm.radiocrazy.R

import merch.MerchOrderViewHolder.BannerViewHolder
import merch.MerchOrderViewHolder.ItemViewHolder

class MerchOrderAdapter(
    private val orders: List<MerchOrder>,
    private val listener: MerchesListener,
    private val itemWidth: Float
) : RecyclerView.Adapter<MerchOrderViewHolder>() {

    /**
     * The extra slot is the banner; with 3 orders, positions 0 to 2 are orders and position 3 is
     * the banner, and with no orders only the banner is shown.
     */
    override fun getItemCount() = orders.size + 1

    override fun getItemViewType(position: Int): Int {
        // Any position at or past the end of the order list is the banner, which keeps this in
        // step with getItemCount.
        return (if (position < orders.size) ViewType.ITEM else ViewType.BANNER)
            .viewType
    }

    override fun onBindViewHolder(holder: MerchOrderViewHolder, position: Int) {

        when (holder) {
            is ItemViewHolder -> {

                val item = orders[position]

                // The order is stored in the tag so ItemViewHolder.onClick can recover it;
                // rebinding overwrites it for recycled holders.
                holder.background.tag = item
                holder.background.setOnClickListener(holder)
                // The thumbnail is the first line item's image, or null when the order has no
                // items.
                holder.thumbnail.setImage(item.items.firstOrNull()?.orderable?.image)

                holder.title.setText( item.title)
                // A pickup date yields a localized label followed by the date's display title;
                // without one, the subtitle falls back to the order's localized status.
                item.pickupDate?.let { pickupDate ->

                    holder.subtitle.setText("${holder.itemView.context.getStringByName("merch_order_pickup_date")} : ${pickupDate.getDisplayTitle(holder.itemView.context)}")
                } ?: run {
                    holder.subtitle.setText(item.status.getLocalizedName(holder.itemView.context))
                }

                // Widths are given in dp and converted to pixels for the current display on every
                // bind.
                holder.container.layoutParams  =
                    ViewGroup.LayoutParams(
                        holder.itemView.context.dpToPx(holder.itemWidth).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
            is BannerViewHolder ->{
                // Unlike items, the banner sets no tag; its click handler needs no data.
                holder.background.setOnClickListener(holder)
                holder.title.setText(holder.itemView.context.getStringByName("merch_list_order_banner_title"))
                holder.subtitle.setText(holder.itemView.context.getStringByName("merch_list_order_banner_subtitle"))
                holder.container.layoutParams =
                    ViewGroup.LayoutParams(
                        holder.itemView.context.dpToPx(holder.bannerWidth).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
        }
        return
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): MerchOrderViewHolder {
        // colors stays null when no app state is found, and the null value is still assigned to
        // the bindings.
        val store = group.context.getAppState()
        val colors: Colors? = (store?.state as AppState?)?.colors

        // first matches the code back to its ViewType and throws if no entry matches, so only
        // codes from getItemViewType may reach here.
        return ViewType.values().first { viewType -> viewType.viewType == i }.let { viewType ->
            return when (viewType) {
                ViewType.ITEM -> {
                    val binding = BindingInflater.inflate<MerchOrderCarouselItemBinding>(
                        group,
                        R.layout.merch_order_carousel_item
                    )
                    binding.colors = colors
                    // Applies the colors at once so the holder's views are already styled when
                    // first bound.
                    binding.executePendingBindings()

                    ItemViewHolder(binding.root, listener, itemWidth)
                }
                ViewType.BANNER -> {
                    val binding = BindingInflater.inflate<MerchOrderCarouselBannerBinding>(
                        group,
                        R.layout.merch_order_carousel_banner
                    )
                    binding.colors = colors
                    binding.executePendingBindings()
                    // The banner reuses the adapter's itemWidth as its bannerWidth, so both kinds
                    // of cells come out equally wide.
                    BannerViewHolder(binding.root, listener,itemWidth )
                }
            }
        }

    }

    /**
     * Integer codes RecyclerView uses to tell the two layouts apart; they must stay distinct
     * because onCreateViewHolder looks them up by value.
     */
    enum class ViewType(val viewType: Int) {
        ITEM(0),
        BANNER(1);

    }
}

/**
 * Common base that lets the adapter handle both holder kinds through one type, which
 * onBindViewHolder tells apart with a when on the subclass.
 */
abstract class MerchOrderViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView)  {

    class ItemViewHolder(view: View, val listener: MerchesListener, val itemWidth: Float) :
        MerchOrderViewHolder(view)  ,View.OnClickListener {
        val container: View =
            itemView.findViewById(R.id.merch_order_carousel_item_container)

        val background: View =
            itemView.findViewById(R.id.merch_order_carousel_item_background)

        val thumbnail: ImageView =
            itemView.findViewById(R.id.merch_order_carousel_item_thumbnail)
        val title: TextView =
            itemView.findViewById(R.id.merch_order_carousel_item_title)
        val subtitle :TextView =
            itemView.findViewById(R.id.merch_order_carousel_item_subtitle)

        override fun onClick(v: View?) {
            (v?.tag as? MerchOrder )?.let { listener.onOrderClick(it) }
            return
        }
    }

    class BannerViewHolder(view: View, val listener: MerchesListener, val bannerWidth: Float) :
        MerchOrderViewHolder(view)  ,View.OnClickListener {
        val container: View =
            itemView.findViewById(R.id.merch_order_carousel_banner_container)

        val background: View =
            itemView.findViewById(R.id.merch_order_carousel_banner_background)

        val title: TextView =
            itemView.findViewById(R.id.merch_order_carousel_banner_title)

        val subtitle :TextView =
            itemView.findViewById(R.id.merch_order_carousel_banner_subtitle)

        /**
         * Every tap on the banner forwards the same event, whatever view was clicked.
         */
        override fun onClick(v: View?) {
            listener.onBannerClick()
        }
    }

}
