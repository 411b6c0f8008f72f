/*
 * Wraps a Kotlin lambda as ValueAnimator's update listener, handing it the animator on every frame
 * update.
 */
package app.animation

import android.animation.ValueAnimator

class LambdaAnimatorUpdateListener(private val callback: (ValueAnimator) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        callback(animation)
    }

}
