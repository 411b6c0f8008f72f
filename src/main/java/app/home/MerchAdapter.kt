/*
 * Shows the first merch items, capped by columns. A single click listener, set on each cell when
 * it is created, reads the cell's position from its tag and passes the item at that position to
 * the listener.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.setImage
import com.solbevia.fespli.model.HomeItem
import fm.radiocrazy.R
import kotlin.math.min

/**
 * The merch items of the home section, at most [columns] of them. A tap opens the item.
 */
class MerchAdapter(
    private val merchItems: HomeItem.MerchItems,
    private val columns: Int,
    private val listener: HomeListener
) : RecyclerView.Adapter<MerchAdapter.MerchItemViewHolder>(), View.OnClickListener {

    /**
     * For example, 8 items with columns 5 show 5 cells, and 3 items show 3.
     */
    override fun getItemCount(): Int = min(merchItems.items.size, columns)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchItemViewHolder =
        MerchItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_merch_item, parent, false))
            .apply { itemView.setOnClickListener(this@MerchAdapter) }

    override fun onBindViewHolder(holder: MerchItemViewHolder, position: Int) {
        val item = merchItems.items[position]
        // The position, not the item, goes in the tag; onClick looks the item up again in
        // merchItems.
        holder.itemView.tag = position
        holder.titleView.text = item.title
        holder.imageView.setImage(item.image, scaleType = ImageView.ScaleType.CENTER_CROP)
    }

    override fun onClick(v: View?) {
        // A view without an Int tag is ignored.
        listener.onMerchItemClick(merchItems.items[v?.tag as? Int ?: return])
    }

    class MerchItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val imageView: ImageView = v.findViewById(R.id.home_merch_item_image)
        val titleView: TextView = v.findViewById(R.id.home_merch_item_title)
    }
}
