package flow

import kotlin.coroutines.Continuation

/** Shared empty array of continuations. */
object EmptyContinuations {
    /**
     * Zero-length array, reusable as a release result with nothing to resume.
     */
    @JvmField
    val EMPTY = emptyList<Continuation<Unit>>().toTypedArray()
}
