/*
 * Base flow holding the upstream context, buffer capacity and overflow strategy that an operator
 * applies. toString names only the settings that differ from the defaults.
 */
package flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Operator nodes with context.
 */
abstract class ChannelFlow<out T>(
    // upstream context
    @JvmField val context: CoroutineContext,
    // buffer capacity
    @JvmField val capacity: Int,
    // buffer overflow strategy
    @JvmField val onBufferOverflow: BufferOverflow
) : Flow<T>  {

    override  fun toString(): String = "${javaClass.simpleName}[${fuseString()}]"

    /**
     * For example, capacity 64 with the other two at their defaults gives "Name[capacity=64]", and
     * all defaults give "Name[]"; a capacity of -3 counts as the default.
     */
    private fun fuseString(): String = buildList(4) {
        if (context !== EmptyCoroutineContext) add("context=$context")
        if (capacity != -3) add("capacity=$capacity")
        if (onBufferOverflow != BufferOverflow.SUSPEND) add("onBufferOverflow=$onBufferOverflow")

    }.joinToString ( ", " )
}
