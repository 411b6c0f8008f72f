/*
 * Hands out slots under the pool's lock, creating them lazily and doubling the array when full;
 * release returns a slot and resumes any continuations it gives back.
 */
package flow

import kotlin.coroutines.resume

/** Pool of reusable slots, grown on demand and searched round-robin. */
abstract class SlotPool<S : Slot<SlotPool<S>>> {

    @JvmField
    var slots: Array<S?>? = null
    @JvmField
    var size = 0

    @JvmField
    var index = 0 //@guarded by this

    abstract fun createSlot(): S

    abstract fun allocateArray(size: Int): Array<S?>

    fun allocate(): S {
        synchronized(this) {
            val slots = when(val ss = this.slots) { null -> { val allocation= allocateArray(2)
                this.slots = allocation
                // Grows only once size reaches the array length, e.g. 2 to 4 to 8.
                allocation} else -> if (size >= ss.size) { val new = ss.copyOf(ss.size * 2)
                this.slots = new
                new } else ss  }


            var index = this.index
            // The scan starts where the last allocation stopped and wraps to 0, looping until a
            // slot accepts tryAcquire.
            while (true) {
                val slot = slots[index] ?: createSlot().also {  slots[index] = it }
                if (++index >= slots.size) index = 0
                if (slot.tryAcquire(this)) {
                    this.index = index
                    size++
                    return slot
                }
            }
        }

    }


    fun release(slot: S) {
        val continuations = synchronized(this) {
            --size
            // With no slots in use, the next scan starts again at 0.
            if (size == 0) index = 0
            slot.release(this)
        }

        // Resumed outside the lock, so the resumed code never runs while the pool is held.
        continuations.forEach {
            it?.resume(Unit)
        }
    }

}
