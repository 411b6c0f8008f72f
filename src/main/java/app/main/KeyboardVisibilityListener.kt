/*
 * Global layout listener that re-measures keyboard visibility after each layout pass and calls the
 * KeyboardListener only on transitions. The last seen state lives in a BooleanRef supplied by the
 * caller. The initial value of that BooleanRef decides whether the first measurement fires a
 * callback.
 */
package app.main

import android.app.Activity
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

class KeyboardVisibilityListener(
    private val activity: Activity,
    private val keyboardState: Ref.BooleanRef,
    private val callback: KeyboardListener
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val mostRecentVisibility = activity.isKeyboardVisible
        // Only notify when the visibility actually changed
        if (keyboardState.element != mostRecentVisibility) {
            keyboardState.element = mostRecentVisibility
            if (mostRecentVisibility) {
                callback.onKeyboardShown()
            } else {
                callback.onKeyboardHidden()
            }
        }
    }
}
