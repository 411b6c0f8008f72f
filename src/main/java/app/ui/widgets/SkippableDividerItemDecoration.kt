/*
 * Changes only the space reserved for dividers, based on the view holder's type. Holders marked
 * NoDividerItem get none. DividerToggleItem holders decide through shouldShowDivider. All others
 * keep the inherited DividerItemDecoration offsets.
 */
package app.ui.widgets

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class SkippableDividerItemDecoration(context: Context?, orientation: Int) : DividerItemDecoration(context, orientation) {

    interface NoDividerItem
    interface DividerToggleItem {
        fun shouldShowDivider(): Boolean
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // NoDividerItem is checked first, so a holder that implements both interfaces always gets
        // zero offsets.
        when (val holder = parent.getChildViewHolder(view)) {
            is NoDividerItem -> outRect.set(0, 0, 0, 0)
            is DividerToggleItem -> {
                if (holder.shouldShowDivider()) {
                    super.getItemOffsets(outRect, view, parent, state)
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            }
            else -> super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
