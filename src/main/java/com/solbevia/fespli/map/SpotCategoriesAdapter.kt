/*
 * Turns a list of header and category items into two kinds of rows. The header row is built in
 * code as a horizontal scroll view around a linear layout, which is refilled on every bind.
 * Category rows are inflated from a data-binding layout. Both kinds store their SpotCategory in
 * the tapped view's tag and use this adapter as click listener, so onClick reads the category back
 * from whichever view fired. bindCategory fills the icon and name for both kinds.
 */
package com.solbevia.fespli.map

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.main.getNamedImage
import app.main.getAppState
import app.ui.BindingInflater
import app.ui.setImage
import bindings.MapFeaturedSpotCategoryMenuItemBinding
import bindings.MapSpotCategoryCellBinding
import com.solbevia.fespli.model.SpotCategory
import fm.radiocrazy.R

/**
 * The spot categories sheet: a header row with a button for each featured category, then one row
 * per category. Icons are the named images "map_icon_<icon>" tinted with the category colour. A
 * tap on either kind of row goes to the listener. The adapter shows the caller's list as it is;
 * the caller notifies it after changing the list.
 */
class SpotCategoriesAdapter(
    private val items: ArrayList<SpotCategoriesItem>,
    private val listener: OnCategoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * The view type comes from the item's class, so a position always gets the holder kind that
     * onBindViewHolder casts to.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SpotCategoriesItem.Header -> VIEW_TYPE_HEADER
        is SpotCategoriesItem.Category -> VIEW_TYPE_CATEGORY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header has no layout file; its views are created here.
        return if (viewType == VIEW_TYPE_HEADER) {
            val container = LinearLayout(parent.context).apply { orientation = LinearLayout.HORIZONTAL }
            val scrollView = HorizontalScrollView(parent.context).apply {
                isHorizontalScrollBarEnabled = false
                // RecyclerView.LayoutParams is needed because the scroll view is the item's root
                // inside the RecyclerView; MATCH_PARENT makes it span the sheet.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The buttons go in a horizontal container inside the scroll view, so a long
                // featured list scrolls sideways instead of being cut off.
                addView(container)
            }
            HeaderViewHolder(scrollView, container)
        } else {
            val binding: MapSpotCategoryCellBinding = BindingInflater.inflate(parent, R.layout.map_spot_category_cell)
            binding.colors = parent.context.colors()
            // Set once at creation; onClick reads the category from the tag refreshed in bind, so
            // a recycled cell reports its current category.
            binding.root.setOnClickListener(this)
            CategoryViewHolder(binding.root)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is SpotCategoriesItem.Header -> (holder as HeaderViewHolder).bind(item.categories)
            is SpotCategoriesItem.Category -> (holder as CategoryViewHolder).bind(item.category)
        }
    }

    override fun getItemCount() = items.size

    override fun onClick(v: View?) {
        // A null view or a tag that is not a SpotCategory is ignored.
        val category = v?.tag as? SpotCategory ?: return
        listener.onCategoryClicked(category)
    }

    private fun Context.colors() = getAppState()?.state?.colors

    private fun bindCategory(category: SpotCategory, icon: ImageView, name: TextView) {
        val context = icon.context
        // Icon "food" loads the named image "map_icon_food", fitted inside the view.
        icon.setImage(context.getNamedImage("map_icon_${category.icon}"), scaleType = ImageView.ScaleType.FIT_CENTER)
        // One colour for every state, so the icon is tinted the same when pressed.
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(category.resolveColor(context)))
        name.text = category.resolveName(context)
    }

    inner class HeaderViewHolder(view: View, private val container: LinearLayout) : RecyclerView.ViewHolder(view) {
        fun bind(categories: List<SpotCategory>) {
            // Clearing first stops a recycled header from piling up old buttons; every bind
            // re-inflates one button per category.
            container.removeAllViews()
            val inflater = LayoutInflater.from(container.context)
            categories.forEach { category ->
                val binding: MapFeaturedSpotCategoryMenuItemBinding =
                    DataBindingUtil.inflate(inflater, R.layout.map_featured_spot_category_menu_item, container, false)
                binding.colors = container.context.colors()
                val root = binding.root
                bindCategory(
                    category,
                    root.findViewById(R.id.map_featured_spot_category_menu_item_icon),
                    root.findViewById(R.id.map_featured_spot_category_menu_item_name)
                )
                root.tag = category
                root.setOnClickListener(this@SpotCategoriesAdapter)
                container.addView(root)
            }
            // An empty featured list hides the header row; it keeps its adapter position but takes
            // no space.
            itemView.visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.map_spot_category_cell_icon)
        private val name: TextView = view.findViewById(R.id.map_spot_category_cell_name)

        fun bind(category: SpotCategory) {
            bindCategory(category, icon, name)
            // The tag is refreshed on every bind because the click listener set in
            // onCreateViewHolder relies on it.
            itemView.tag = category
        }
    }

    companion object {
        /**
         * Matched by getItemViewType and onCreateViewHolder; any value other than HEADER builds a
         * category cell.
         */
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_CATEGORY = 1
    }
}
