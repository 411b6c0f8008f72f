package logging

import android.util.Log

/** The project's debug log line. */
fun debugLog(message: String) {
    Log.d("Fespli", message)
}
