package app.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing for a grid laid out by an [ItemIndexMap]: the outer edges and the gaps between
 * columns all get [horizontalSpacing]; rows are [verticalSpacing] apart, with the same space above
 * the first row and below each row.
 */
class GridSpacingItemDecoration(val horizontalSpacing: Int, val verticalSpacing: Int, val indexMap: ItemIndexMap) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val row = indexMap.rowByPosition[position] ?: return
        val columns = maxOf(indexMap.spanCount / indexMap.getSpanSize(position), 1)
        val column = (0 until position).count { indexMap.rowByPosition[it] == row }
        outRect.left = horizontalSpacing - column * horizontalSpacing / columns
        outRect.right = (column + 1) * horizontalSpacing / columns
        outRect.top = if (row == 0) verticalSpacing else 0
        outRect.bottom = verticalSpacing
    }
}
