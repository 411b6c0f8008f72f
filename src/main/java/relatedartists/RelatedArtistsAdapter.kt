package relatedartists

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.festival.LineupItem
import app.lineup.bindLikeState
import app.lineup.bindThumbnail
import app.main.getAppState
import app.ui.TextBinding
import app.ui.inflateBinding
import app.ui.widgets.LineupItemListener
import bindings.LineupItemCarouselItemBinding
import fm.radiocrazy.R

/**
 * Horizontal carousel of artists (lineup_item_carousel_item rows: image, name, like mark); a tap
 * or long press hands the row's item to the listener.
 */
class RelatedArtistsAdapter(
    private val items: List<LineupItem>,
    private val listener: LineupItemListener
) : RecyclerView.Adapter<RelatedArtistsAdapter.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: LineupItemCarouselItemBinding =
            parent.inflateBinding(R.layout.lineup_item_carousel_item, attachToParent = false)
        val state = parent.context.getAppState()?.state
        binding.colors = state?.colors
        binding.strings = state?.strings
        binding.drawables = state?.drawables
        binding.executePendingBindings()
        return ViewHolder(binding.root, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The item rides in the row's tag so the shared listener needs no position.
        holder.itemView.tag = item
        TextBinding.setText(holder.name, item.name)
        // The like mark follows the artist's slots, so a like change shows after a rebind.
        holder.like.bindLikeState(item)
        holder.image.bindThumbnail(item)
    }

    class ViewHolder(root: View, private val listener: LineupItemListener) :
        RecyclerView.ViewHolder(root), View.OnClickListener, View.OnLongClickListener {
        val image: ImageView = root.findViewById(R.id.lineup_item_carousel_item_image)
        val name: TextView = root.findViewById(R.id.lineup_item_carousel_item_name)
        val like: View = root.findViewById(R.id.lineup_item_carousel_item_like)

        init {
            root.setOnClickListener(this)
            root.setOnLongClickListener(this)
        }

        override fun onClick(v: View?) {
            val item = v?.tag as? LineupItem ?: return
            listener.onItemClicked(item)
        }

        override fun onLongClick(v: View?): Boolean {
            val item = v?.tag as? LineupItem ?: return false
            listener.onItemLongClicked(item)
            return true
        }
    }
}
