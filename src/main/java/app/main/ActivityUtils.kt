/*
 * Measures how much of an activity's window the soft keyboard covers, using the root view of the
 * content container.
 */
package app.main

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

// The keyboard counts as visible when it hides more than 15% of the root view
val Activity.isKeyboardVisible: Boolean
    get() {
        val activityRoot = getRootContentView(this)
        val visibleDisplayFrame = Rect().also { activityRoot.getWindowVisibleDisplayFrame(it) }
        val location = intArrayOf(0, 0).also { activityRoot.getLocationOnScreen(it) }
        // Root height minus visible frame height minus the root's top offset. Example: 2000 - 1200
        // - 0 = 800, which is above the 300 threshold, so the keyboard counts as visible.
        val visibleDisplayContentsBottom = activityRoot.rootView.height - visibleDisplayFrame.height() - location[1]
        return visibleDisplayContentsBottom > 0.15 * activityRoot.rootView.height
    }

/**
 * The cast to ViewGroup throws if the content view is absent or is not a ViewGroup.
 */
fun getRootContentView(activity: Activity): View = (activity.findViewById<View>(android.R.id.content) as ViewGroup).rootView
