package app.flow.internal

import kotlin.coroutines.Continuation

/**
 * A collector's slot in a shared flow: taken with [allocateLocked] and given back with
 * [freeLocked], both under the flow's lock. freeLocked answers the collectors to resume.
 */
abstract class AbstractSharedFlowSlot<F> {
    abstract fun allocateLocked(flow: F): Boolean

    abstract fun freeLocked(flow: F): Array<Continuation<Unit>?>
}
