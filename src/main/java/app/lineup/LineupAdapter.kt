/*
 * Maps each LineupRow to one of four view types, using the row's kind and, for artists, how many
 * timetable slots they have. Each holder's layout is bound once, on creation, to the app state's
 * colors, strings and drawables. Binding checks that the holder fits the row before filling it.
 * Artist rows put their LineupItem in the tags of the container and the like button and make the
 * holder their click listener, so clicks reach the listener through the holder.
 */
package app.lineup

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.festival.LineupItem
import app.main.dpToPx
import app.main.getAppState
import app.main.getStringByName
import app.ui.TextBinding
import app.ui.inflateBinding
import bindings.LayoutBinding
import com.solbevia.fespli.view.TagView
import fm.radiocrazy.R
import relatedartists.RelatedArtistsAdapter

/**
 * The lineup list. [items] is the fragment's own list, refilled in place before each notify.
 */
class LineupAdapter(
    private val items: List<LineupRow>,
    private val listener: LineupListener
) : RecyclerView.Adapter<LineupViewHolder>() {

    /**
     * Reads the shared list directly, so the count follows each refill the fragment makes before
     * notifying.
     */
    override fun getItemCount(): Int = items.size

    /**
     * The enum ordinal is the view type, and onCreateViewHolder maps it back with
     * values()[viewType], so the two only agree while the enum order is unchanged. For example, an
     * artist with 2 slots gives MULTI_LINE, ordinal 3, while an artist with 1 or 0 slots gives
     * ITEM.
     */
    override fun getItemViewType(position: Int): Int = when (val row = items[position]) {
        is LineupRow.RecommendedArtists -> ViewType.RECOMMENDED_ARTISTS.ordinal
        is LineupRow.Header -> ViewType.HEADER.ordinal
        // Artists with several slots get one line per slot.
        is LineupRow.Item -> if (row.item.timetableItems.size > 1) ViewType.MULTI_LINE.ordinal else ViewType.ITEM.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineupViewHolder {
        // executePendingBindings applies the colors, strings and drawables right away, so the view
        // is styled before it is returned.
        fun inflate(layout: Int) = parent.inflateBinding<LayoutBinding>(layout).also {
            val state = parent.context.getAppState()?.state
            it.colors = state?.colors
            it.strings = state?.strings
            it.drawables = state?.drawables
            it.executePendingBindings()
        }.root
        return when (ViewType.values()[viewType]) {
            ViewType.RECOMMENDED_ARTISTS -> LineupViewHolder.RecommendedArtistsHolder(inflate(R.layout.lineup_recommended_artists))
            ViewType.HEADER -> LineupViewHolder.HeaderHolder(inflate(R.layout.lineup_header))
            ViewType.ITEM -> LineupViewHolder.SingleLineHolder(inflate(R.layout.lineup_item), listener)
            ViewType.MULTI_LINE -> LineupViewHolder.MultiLineHolder(inflate(R.layout.lineup_item_multi_line), listener)
        }
    }

    override fun onBindViewHolder(holder: LineupViewHolder, position: Int) {
        // If the holder kind does not match the row, the row is left unbound.
        when (val row = items[position]) {
            is LineupRow.RecommendedArtists -> if (holder is LineupViewHolder.RecommendedArtistsHolder) {
                val context = holder.itemView.context
                // The title keeps its layout text when the "lineup_recommended_artists" string is
                // missing.
                context.getStringByName("lineup_recommended_artists")?.let { holder.title.text = it }
                // A new carousel adapter each bind, so a changed list of artists always shows.
                holder.recyclerView.adapter = RelatedArtistsAdapter(row.items, listener)
            }
            is LineupRow.Header -> if (holder is LineupViewHolder.HeaderHolder) {
                // Headers show the section key, the same value the section tabs use.
                TextBinding.setText(holder.title, row.section.key)
            }
            is LineupRow.Item -> if (holder is LineupViewHolder.ItemHolder) {
                bindItem(holder, row.item)
            }
        }
    }

    private fun bindItem(holder: LineupViewHolder.ItemHolder, item: LineupItem) {
        val context = holder.itemView.context
        // The item travels in the container's tag, and the holder handles both click and long
        // click.
        holder.container.tag = item
        holder.container.setOnClickListener(holder)
        holder.container.setOnLongClickListener(holder)
        TextBinding.setText(holder.name, item.name)
        when (holder) {
            is LineupViewHolder.SingleLineHolder -> {
                // A single-line row shows only the first slot. With no slots, both stage and time
                // are hidden.
                val entry = item.timetableItems.firstOrNull()
                TextBinding.setTextOrGone(holder.stage, entry?.stageName)
                TextBinding.setTextOrGone(holder.time, entry?.time)
            }
            is LineupViewHolder.MultiLineHolder -> {
                // A recycled row keeps the previous artist's lines until they are cleared.
                holder.slots.removeAllViews()
                item.timetableItems.forEach { entry ->
                    val line = TextView(context)
                    // Each line reads "time stage", one per slot, in timetable order.
                    line.text = "${entry.time} ${entry.stageName}"
                    holder.slots.addView(line)
                }
            }
        }
        // Chips are cleared first because a recycled holder still holds the previous artist's
        // tags.
        holder.tags.removeAllViews()
        // Null tags leave the chip row empty.
        item.tags?.forEach { tag ->
            val view = TagView(context)
            val colors = tag.resolveColor(context)
            view.bind(tag.name, backgroundColor = colors.backgroundColor, textColor = colors.textColor)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Chips get 4dp end and 2dp top spacing so they wrap apart.
            params.marginEnd = context.dpToPx(4f).toInt()
            params.topMargin = context.dpToPx(2f).toInt()
            view.layoutParams = params
            holder.tags.addView(view)
        }
        // The like button is bound to the item's like state and gets the same item tag and holder
        // listener as the row.
        holder.likeButton.bindLikeState(item)
        holder.likeButton.tag = item
        holder.likeButton.setOnClickListener(holder)
        holder.image.bindThumbnail(item)
    }

    /**
     * The order of these values is the view type numbering; reordering them changes which layout
     * an existing type maps to.
     */
    enum class ViewType {
        RECOMMENDED_ARTISTS,
        HEADER,
        ITEM,
        MULTI_LINE
    }
}
