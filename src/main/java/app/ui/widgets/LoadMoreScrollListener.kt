/*
 * Calls onReachEnd when the first visible position plus the attached child count equals the item
 * count, for example 15 + 5 = 20. It fires again on every scroll event while this holds.
 */
package app.ui.widgets

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener(
    val layoutManager: LinearLayoutManager,
    val onReachEnd: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val tail = recyclerView.childCount
        val total = layoutManager.itemCount
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (total == firstPosition + tail) {
            onReachEnd()
        }
    }
}
