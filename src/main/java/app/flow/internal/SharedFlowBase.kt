package app.flow.internal

import oc.r_2
import oc.t_2

abstract class SharedFlowBase<S : AbstractSharedFlowSlot<*>> {

    var _nextIndex = 0
    var _slots: Array<S?>? = null

    var _count = 0

    // Releases a slot; the search index restarts once no slot is in use.
    fun freeSlot(slot: t_2) {
        synchronized(this) {
            _count = _count - 1
            // Once the last slot is freed, the next search scans from index 0 again.
            if (_count == 0) _nextIndex = 0
            slot.c(this as r_2<*>)
        }
    }
}
