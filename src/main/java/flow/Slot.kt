package flow

import kotlin.coroutines.Continuation

abstract class Slot<F> {
    /**
     * Called under the pool's lock. Returning false makes allocate move on to the next slot.
     */
    abstract fun tryAcquire(pool: F): Boolean

    abstract fun release(pool: Any?): Array<Continuation<Unit>?> // returns continuations to resume after lock is released (outside of sync)
}
