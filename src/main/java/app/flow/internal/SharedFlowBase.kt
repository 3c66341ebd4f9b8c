package app.flow.internal


abstract class SharedFlowBase<S : AbstractSharedFlowSlot<*>> {

    var _nextIndex = 0
    var _slots: Array<S?>? = null

    var _count = 0

    // Releases a slot; the search index restarts once no slot is in use.
    fun freeSlot(slot: AbstractSharedFlowSlot<SharedFlowBase<S>>) {
        synchronized(this) {
            _count = _count - 1
            // Once the last slot is freed, the next search scans from index 0 again.
            if (_count == 0) _nextIndex = 0
            slot.freeLocked(this)
        }
    }
}
