/*
 * Writes a debug-level message to Logcat under one fixed tag.
 */
package app.log

import android.util.Log

fun logDebug(message: String) {
    Log.d("fespli", message)
}
