package app.coroutines.sync

import kotlinx.coroutines.CancellableContinuation

/** A coroutine waiting for a semaphore permit; [cancel] gives up the wait. */
class SemaphoreWaiter(@JvmField val continuation: CancellableContinuation<Unit>) {
    fun cancel() {
        continuation.cancel()
    }
}
