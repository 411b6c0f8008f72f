package app.ui.widgets

import androidx.recyclerview.widget.GridLayoutManager

/** Spans each position as the [ItemIndexMap] recorded it. */
class ItemIndexSpanSizeLookup(val indexMap: ItemIndexMap) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = indexMap.getSpanSize(position)
}
