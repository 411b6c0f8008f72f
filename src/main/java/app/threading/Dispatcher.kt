/*
 * Keeps one lazily created instance whose Handler, bound to the main Looper, queues each posted
 * Runnable on the main thread.
 */
package app.threading

import android.os.Handler
import android.os.Looper

/**
 * Posts tasks to the main thread.
 */
class Dispatcher private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        handler.post(task)
    }

    companion object {
        private val shared by lazy { Dispatcher() }

        @JvmStatic
        fun instance(): Dispatcher = shared
    }
}
