/*
 * Collects an upstream flow, through the subclass's collectTo, under this operator's context and
 * buffer settings. With capacity -3, collect first tries to run collectTo in the caller's
 * coroutine, either unchanged or switched to the new context without dispatch. Otherwise collectTo
 * runs in a producer coroutine that sends into a channel, and the caller receives from it.
 */
package flow

import channels.ProducerCoroutine
import coroutines.withContextUndispatched
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.newCoroutineContext
import threadcontext.threadContextElements
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Channel flow that collects the upstream [flow] through [collectTo].
 */
@OptIn(ExperimentalCoroutinesApi::class)
abstract class ChannelFlowOperator<S, T>(
    @JvmField val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

     abstract suspend fun collectTo(scope: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        // Optimizations for fast-path when channel creation is unnecessary
        if (capacity == -3) {
            val collectContext = coroutineContext
            val newContext = collectContext + context
            // Adding the operator's context changes nothing, so upstream is collected directly in
            // the caller with no switch.
            if (newContext == collectContext)
                return collectTo(collector)
            // Same dispatcher but other elements differ: switch context without dispatching,
            // wrapping the collector with the caller's context unless it already sends to a
            // channel.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                val emitContext = coroutineContext
                val undispatchedCollector =
                    if (collector !is SendingCollector<*>) UndispatchedContextCollector(collector, emitContext) else collector
                return withContextUndispatched(newContext, undispatchedCollector, threadContextElements(newContext)) {
                    collectTo(it)
                }
            }
        }
        // Slow path when we need to preserve context and create a flow/channel
        coroutineScope {
            // -3 is produced through a buffered channel (-2)
            val produceCapacity = if (capacity == -3) -2 else capacity
            val channel = Channel<T>(produceCapacity, onBufferOverflow)
            // The producer runs upstream in a new coroutine under context, sending each value into
            // the channel; emitAll receives them in the caller's coroutine.
            val coroutine = ProducerCoroutine(newCoroutineContext(context), channel)
            // ATOMIC start runs the producer body even if it is cancelled before it starts;
            // coroutineScope then waits for it to finish.
            coroutine.start(CoroutineStart.ATOMIC, coroutine) { collectTo(SendingCollector(this)) }
            collector.emitAll(coroutine)
        }
    }

    /**
     * For example, an upstream whose string is "U" gives "U -> Name[...]".
     */
    override fun toString(): String = "$flow -> ${super.toString()}"
}
