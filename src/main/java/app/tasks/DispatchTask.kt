package app.tasks

import state.store.Store

/**
 * Reduces an action that was dispatched off the main thread, once posted to it.
 */
class DispatchTask<A>(private val store: Store<A, *, *, *>, private val action: A) : Runnable {
    override fun run() {
        store.reduce(action)
    }
}
