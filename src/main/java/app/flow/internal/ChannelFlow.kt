/*
 * Turns a subclass's collectTo into a cold Flow. Each collect runs collectTo inside channelFlow,
 * applies the stored capacity and overflow policy with buffer, and moves upstream work to the
 * stored context with flowOn.
 */
package app.flow.internal

import unnamed.MediaDrmHelper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.channels.ProducerScope as r_2
import kotlinx.coroutines.flow.Flow as e_2
import kotlinx.coroutines.flow.FlowCollector as f_2
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * onBufferOverflow is a 1-based index into BufferOverflow.entries: 1 is SUSPEND, 2 DROP_OLDEST, 3
 * DROP_LATEST, and any other value makes collect throw.
 */
abstract class ChannelFlow<T>(
    val context: CoroutineContext,
    val capacity: Int,
    val onBufferOverflow: Int) : e_2<T> {

    /**
     * Only settings away from their defaults are listed, so an empty context, capacity -3 and
     * overflow 1 give just "Name[]".
     */
    override fun toString(): String {
        val list = ArrayList<String>(4)
        if (context !== EmptyCoroutineContext) list.add("context=" + context)
        if (capacity != -3) list.add("capacity=" + capacity)
        if (onBufferOverflow != 1) list.add("onBufferOverflow=" + MediaDrmHelper.bufferOverflowName(onBufferOverflow))
        val simpleName = this::class.java.simpleName
        return simpleName + "[" + list.joinToString(", ") + "]"
    }

    // Emits everything from a producer channel that runs collectTo in a child scope.
    override suspend fun collect(collector: f_2<T>) {
        // Built with kotlinx.coroutines' public builders instead of its internal producer coroutine.
        val overflow = BufferOverflow.entries[onBufferOverflow - 1]
        run {
                // -3 becomes -2, Channel.BUFFERED, because buffer rejects other negative sizes.
                val cap: Int = if (capacity == -3) -2 else capacity
                val channelFlowProducer = channelFlow<T> { collectTo(this) }
                val buffered = channelFlowProducer.buffer(cap, overflow).flowOn(this@ChannelFlow.context)
                buffered.collect(collector)
        }
    }

    abstract suspend fun collectTo(scope: r_2<in T>)
}
