/*
 * Drives the host's fling or scroll one animation frame at a time, reposting itself until the
 * host's scroller stops.
 */
package app.animation

class ScrollRunnable(private val host: PagingLayout) : java.lang.Runnable {
    override fun run() {
        // A finished scroller ends the loop with settle(0), and no further frame is posted.
        if (host.scroller.isFinished) return host.settle(0)
        else if (host.scroller.computeScrollOffset()) {
            val currX = host.scroller.currX
            val currY = host.scroller.currY
            val bounds = host.bounds
            // The scroller reports absolute positions, so subtracting the current bounds origin
            // turns them into the per-frame delta that moveBy expects.
            host.moveBy(currX - bounds.left, currY - bounds.top, true)
            host.mContainer.postOnAnimation(this)
        }
    }

}
