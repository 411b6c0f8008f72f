/*
 * Interpolates linearly between two scaled points, then shifts the result back by the host
 * layout's current offset.
 */
package app.animation

import android.animation.TypeEvaluator

class PointEvaluator<T>(private val host: PagingLayout): TypeEvaluator<ScaledPoint> {
    override fun evaluate(fraction: Float, startValue: ScaledPoint, endValue: ScaledPoint): ScaledPoint {
        // Example: start (0,0), end (10,20) and fraction 0.5 give (5,10), from which the host
        // offset is then subtracted.
        val diff = endValue.subtract(startValue)
        return startValue.add(ScaledPoint(fraction * diff.x,fraction * diff.y))
                .subtract(host.getOffset())
    }

}
