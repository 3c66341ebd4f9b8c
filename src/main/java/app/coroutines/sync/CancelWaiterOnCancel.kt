/*
 * Cancellation handler that cancels its stored semaphore waiter and ignores the cause.
 */
package app.coroutines.sync

class CancelWaiterOnCancel(
    val waiter: SemaphoreWaiter
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        waiter.cancel()
    }
}
