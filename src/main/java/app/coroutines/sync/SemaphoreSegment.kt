package app.coroutines.sync

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * One segment of a semaphore's waiter queue: [id] orders the segments, [prev] links back, and
 * [acquirers] holds the waiters parked in its slots. [pointers] counts the references to it.
 */
class SemaphoreSegment(@JvmField val id: Long, @JvmField var prev: SemaphoreSegment?, pointers: Int) {
    @JvmField
    val pointers = AtomicInteger(pointers)

    @JvmField
    val acquirers = AtomicReferenceArray<Any?>(SEGMENT_SIZE)

    companion object {
        const val SEGMENT_SIZE = 16
    }
}
