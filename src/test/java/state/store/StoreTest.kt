/*
 * Tests the store with a reducer that adds each Int action to the state and emits a text event. A
 * dispatch from a worker thread leaves the state untouched until the main looper runs. A follow-up
 * dispatch is reduced before the event goes out. Unsubscribing stops events but not reduction.
 */
package state.store

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreTest {

    private class Counter : Reducer<Int, Int, String> {
        override fun reduce(action: Int, state: Int): Int = state + action

        override fun handle(action: Int, getState: () -> Int, dispatch: (Int) -> Unit, emit: (String) -> Unit) {
            // A follow-up dispatch on the main thread is reduced before the event goes out.
            if (action == 1) dispatch(10)
            emit("sum ${getState()}")
        }
    }

    @Test
    fun actionsFromAnyThreadAreReducedOnTheMainThreadAndEmittedToSubscribers() {
        val store = Store(0, Counter())
        val events = ArrayList<Pair<String, Int>>()
        val subscription = store.subscribe { event, state -> events.add(event to state) }

        val worker = Thread { store.dispatch(1) }
        worker.start()
        worker.join()
        assertEquals(0, store.state)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(11, store.state)
        // Dispatching 1 gives 0+1=1, then handle dispatches 10, giving 11, and that inner handle
        // emits "sum 11". The outer handle then emits "sum 11" again, so there are two equal
        // events.
        assertEquals(listOf("sum 11" to 11, "sum 11" to 11), events)

        subscription.unsubscribe()
        store.dispatch(5)
        assertEquals(16, store.state)
        assertEquals(2, events.size)
    }
}
