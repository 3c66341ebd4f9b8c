package app.flow.internal

import unnamed.MediaDrmHelper
import lc.y_2
import nc.h_2
import nc.q_2
import nc.r_2
import oc.e_2
import oc.f_2
import qc.v_2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class ChannelFlow<T>(
    val context: CoroutineContext,
    val capacity: Int,
    val onBufferOverflow: Int) : e_2<T> {

    override fun toString(): String {
        val list = ArrayList<String>(4)
        if (context !== EmptyCoroutineContext) list.add("context=" + context)
        // toString lists only settings that differ from EmptyCoroutineContext, capacity -3 and
        // overflow 1.
        if (capacity != -3) list.add("capacity=" + capacity)
        if (onBufferOverflow != 1) list.add("onBufferOverflow=" + MediaDrmHelper.bufferOverflowName(onBufferOverflow))
        val simpleName = this::class.java.simpleName
        return simpleName + "[" + list.joinToString(", ") + "]"
    }

    // Emits everything from a producer channel that runs collectTo in a child scope.
    override suspend fun collect(collector: f_2<T>) {
        suspendCoroutineUninterceptedOrReturn<Unit> { frame ->
            val coroutine = v_2<Unit>(frame, frame.context)
            rc.a_2.a(coroutine, coroutine) {
                // Capacity -3 is turned into -2 before the channel is built, and other values pass
                // through unchanged.
                val cap: Int = if (capacity == -3) -2 else capacity
                val channelFlowProducer = q_2<Any?>(y_2.b(this, this@ChannelFlow.context), h_2.a(cap, onBufferOverflow, 4))
                // The producer fills the channel through collectTo while the collector drains it
                // on the next line.
                channelFlowProducer.g0(3, channelFlowProducer) { collectTo(this) }
                ee.a_2.C(collector, channelFlowProducer, true)
            }
        }
    }

    abstract suspend fun collectTo(scope: r_2<in T>)
}
