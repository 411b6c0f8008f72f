package o8

import app.parcel.SystemClock

/** The app clock under its minified name. */
object c_2 {
    fun a(): Long = SystemClock.currentTimeMillis()
}
