/*
 * Keeps the paging layout registered as a global layout listener only while the observed view is
 * attached to a window.
 */
package app.animation

import android.view.View

class ViewAttachListener(private val listener: PagingLayout) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        val viewTreeObserver = v.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * Removal mirrors the registration on attach, so the detached view's tree observer does not
     * keep the layout as a listener.
     */
    override fun onViewDetachedFromWindow(v: View) {
        val viewTreeObserver = v.viewTreeObserver
        viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

}
