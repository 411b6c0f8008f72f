/*
 * Adds spacing between RecyclerView items. layoutMode 0 treats the list as a grid with the given
 * column count, and any other value treats it as a single row with end insets.
 */
package app.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val spacing: Int, val columns: Int, val layoutMode: Int)
        : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (layoutMode) {
            // Grid mode: no top space in the first row and no left space in the first column. For
            // example, columns 3, spacing 10 and position 4 give column 1 and row 1, so left 5 and
            // top 10. columns must not be zero here, or the modulo throws.
            0 -> {
                val position = parent.getChildAdapterPosition(view)
                val column = position % columns

                val row = position / columns
                val topOffset = if (row == 0) 0 else spacing
                val leftOffset = if (column == 0) 0 else spacing / 2
                outRect.set(leftOffset, topOffset, 0, 0)
            }
            else -> {
                // Single-row mode: columns is used as the pixel inset before the first and after
                // the last item, and spacing goes to the right of every other item. For example,
                // count 5, columns 16 and spacing 8 give position 0 left 16 and right 8, and
                // position 4 right 16.
                val count = parent.adapter?.itemCount ?: 0
                val position = parent.getChildAdapterPosition(view)
                val leftOffset = if (position == 0) columns else 0
                val rightOffset = if (position == count - 1) columns else spacing

                outRect.set(leftOffset, 0, rightOffset, 0)
            }
        }
    }
}
