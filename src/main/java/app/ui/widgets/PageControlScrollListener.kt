/*
 * On each scroll, passes the last visible position and the adapter's item count to the
 * PageControl. The position is RecyclerView.NO_POSITION (-1) when nothing is visible.
 */
package app.ui.widgets

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbevia.fespli.view.PageControl

class PageControlScrollListener(val layoutManager: LinearLayoutManager, val pageControl: PageControl) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val position = layoutManager.findLastVisibleItemPosition()
        pageControl.update(position, layoutManager.itemCount)
    }
}
