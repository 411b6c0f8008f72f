/*
 * Holds one state value, replaced by running each action through a Reducer, and sends the
 * reducer's events to subscribers. reduce sets the new state before calling handle.
 */
package state.store

import android.os.Looper
import app.tasks.DispatchTask
import app.threading.Dispatcher
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

open class Store<A, S, E, R : Reducer<A, S, E>>(initialState: S, private val reducer: R) {

    @JvmField
    var state: S = initialState

    /** The state, for the Java callers that read it through a getter. */
    fun getState(): S = state
    private var lastId: Long = 0L
    private val listeners: HashMap<Long, (E, S) -> Unit> = HashMap()
    private val lock: ReentrantLock = ReentrantLock()

    // Actions are reduced on the main thread; calls from other threads are posted to it.
    fun dispatch(action: A) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            reduce(action)
        } else {
            val task = DispatchTask(this, action)
            Dispatcher.instance().post(task)
        }
    }

    fun reduce(action: A) {
        state = reducer.reduce(action, state)
        // handle reads state through a lambda, so it sees changes from actions it dispatches,
        // which reduce at once on the main thread.
        reducer.handle(action, { state }, { dispatch(it) }, { emit(it) })
    }

    fun subscribe(listener: (E, S) -> Unit): Subscription {
        val id = lock.withLock {
            // Ids start at 1 and are never reused, so disposing an old subscription cannot remove
            // a newer listener.
            listeners[++lastId] = listener
            lastId
        }

        return ListenerSubscription(id)
    }

    fun emit(event: E) {
        // Listeners are copied under the lock and called outside it, so one may subscribe or
        // dispose during delivery.
        val snapshot = lock.withLock { listeners.values.toList() }
        for (listener in snapshot) {
            listener.invoke(event, state)
        }
    }

    inner class ListenerSubscription(private val id: Long) : Subscription {
        override fun dispose() {
            lock.withLock { listeners.remove(id) }
        }
    }
}
