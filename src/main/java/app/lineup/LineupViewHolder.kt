/*
 * Holds the views of each kind of lineup list row, so an adapter can bind a LineupRow to a
 * matching holder. The carousel holder sets up its horizontal layout manager and spacing in init,
 * so each holder does this only once. The header and carousel holders carry the NoDividerItem
 * marker. Artist rows share ItemHolder, whose click and long-click handlers read the LineupItem
 * from the tapped view's tag and pass it to the LineupListener. The two artist holders differ in
 * their layout ids and slot views: separate stage and time views, or a slots container.
 */
package app.lineup

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.festival.LineupItem
import app.main.dpToPx
import app.ui.widgets.SkippableDividerItemDecoration
import app.ui.widgets.SpacingItemDecoration
import fm.radiocrazy.R

/**
 * Sealed, so a when over the holder kinds can be exhaustive.
 */
sealed class LineupViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** The recommended artists carousel; its spacing is added once per holder. */
    class RecommendedArtistsHolder(view: View) : LineupViewHolder(view), SkippableDividerItemDecoration.NoDividerItem {
        val title: TextView = view.findViewById(R.id.lineup_recommended_artists_title)
        val recyclerView: RecyclerView = view.findViewById(R.id.lineup_recommended_artists_recycler_view)
        /**
         * Horizontal and not reversed; it is kept as a field next to the RecyclerView it drives.
         */
        val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)

        /**
         * The spacing is set here rather than at bind time because addItemDecoration stacks
         * decorations, so adding one on every bind would pile up spacing on a recycled holder.
         */
        init {
            recyclerView.layoutManager = layoutManager
            // Spacing of 8 dp and 15 dp, converted by dpToPx and truncated to whole pixels by
            // toInt(), plus 1; SpacingItemDecoration decides what each argument means.
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    view.context.dpToPx(8f).toInt(),
                    view.context.dpToPx(15f).toInt(),
                    1
                )
            )
        }
    }

    class HeaderHolder(view: View) : LineupViewHolder(view), SkippableDividerItemDecoration.NoDividerItem {
        val title: TextView = view.findViewById(R.id.lineup_header_title)
    }

    /**
     * An artist row. Taps on the row and on the like button carry the item in the view's tag.
     */
    abstract class ItemHolder(view: View, private val listener: LineupListener) :
        LineupViewHolder(view), View.OnClickListener, View.OnLongClickListener {
        /**
         * These are abstract so the click logic below works over both layouts; each subclass finds
         * them by its own ids.
         */
        abstract val container: View
        abstract val image: ImageView
        abstract val name: TextView
        abstract val tags: ViewGroup
        abstract val likeButton: View

        /**
         * Returns quietly when the view is null or its tag is not a LineupItem. A view that is the
         * same object (===) as likeButton goes to onLikeClicked; any other view, such as the
         * container, goes to onItemClicked.
         */
        override fun onClick(v: View?) {
            val item = v?.tag as? LineupItem ?: return
            if (v === likeButton) {
                listener.onLikeClicked(item)
            } else {
                listener.onItemClicked(item)
            }
        }

        /**
         * Returns false when there is no LineupItem tag, which leaves the long press unconsumed.
         * Otherwise it reports the item and returns true, so no click follows the long press.
         */
        override fun onLongClick(v: View?): Boolean {
            val item = v?.tag as? LineupItem ?: return false
            listener.onItemLongClicked(item)
            return true
        }
    }

    /** An artist with at most one slot (lineup_item): stage and time on their own lines. */
    class SingleLineHolder(view: View, listener: LineupListener) : ItemHolder(view, listener) {
        override val container: View = view.findViewById(R.id.lineup_item_container)
        override val image: ImageView = view.findViewById(R.id.lineup_item_image)
        override val name: TextView = view.findViewById(R.id.lineup_item_name)
        /**
         * Only this layout has separate stage and time views; MultiLineHolder uses a slots
         * container instead.
         */
        val stage: TextView = view.findViewById(R.id.lineup_item_stage)
        val time: TextView = view.findViewById(R.id.lineup_item_time)
        override val tags: ViewGroup = view.findViewById(R.id.lineup_item_tags)
        override val likeButton: View = view.findViewById(R.id.lineup_item_like_button)
    }

    /** An artist with several slots (lineup_item_multi_line): one line per slot. */
    class MultiLineHolder(view: View, listener: LineupListener) : ItemHolder(view, listener) {
        override val container: View = view.findViewById(R.id.lineup_item_multi_line_container)
        override val image: ImageView = view.findViewById(R.id.lineup_item_multi_line_image)
        override val name: TextView = view.findViewById(R.id.lineup_item_multi_line_name)
        val slots: ViewGroup = view.findViewById(R.id.lineup_item_multi_line_slots)
        override val tags: ViewGroup = view.findViewById(R.id.lineup_item_multi_line_tags)
        override val likeButton: View = view.findViewById(R.id.lineup_item_multi_line_like_button)
    }
}
