/*
 * Mutable 2D float point: add and subtract return new points and leave both operands unchanged,
 * while set and setFrom overwrite this point in place.
 */
package app.animation

data class AbsolutePoint(var x:Float = 0f, var y:Float = 0f) {
    fun subtract(other: AbsolutePoint): AbsolutePoint {
        return AbsolutePoint(x - other.x, y - other.y)
    }

    fun add(other: AbsolutePoint): AbsolutePoint {
        return AbsolutePoint(x + other.x, y + other.y)
    }

    /**
     * Takes any Number, so Int or Double coordinates are narrowed to Float.
     */
    fun set(x: Number, y: Number): Unit {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

    fun setFrom(srcStartOffset: AbsolutePoint) {
        set(srcStartOffset.x,srcStartOffset.y)
    }
}
