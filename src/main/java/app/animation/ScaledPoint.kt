/*
 * Mutable 2D float point in scaled coordinates: add and subtract return new instances, while set
 * overwrites this one in place from any Number.
 */
package app.animation

/**
 * スケールを適用した場合の座標
 */
data class ScaledPoint(var x:Float = 0f, var y:Float = 0f){
    fun subtract(scaledPoint: ScaledPoint): ScaledPoint {
        return ScaledPoint(x - scaledPoint.x, y - scaledPoint.y)
    }

    fun add(other: ScaledPoint): ScaledPoint {
        return ScaledPoint(x + other.x, y + other.y)
    }

    fun set(x: Number, y: Number): Unit {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }
}
