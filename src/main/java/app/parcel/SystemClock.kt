package app.parcel

/**
 * The app's clock: wall time in milliseconds.
 */
object SystemClock {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
