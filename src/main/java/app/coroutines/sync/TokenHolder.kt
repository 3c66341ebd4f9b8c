package app.coroutines.sync

import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.resume

/**
 * Owner of a lock-like token that the cancel handlers beside it resume: [state] holds the token
 * last handed over, [waiter] the continuation waiting for one.
 */
class TokenHolder {
    @Volatile
    @JvmField
    var state: Any? = null

    @JvmField
    var waiter: CancellableContinuation<Any?>? = null

    /** Resumes the waiting continuation, if any and still active, with [value]. */
    fun resumeInternal(value: Any?) {
        val continuation = waiter ?: return
        waiter = null
        if (continuation.isActive) continuation.resume(value)
    }

    /** A token handed to one waiter. */
    class Token(@JvmField val token: Any?)

    companion object {
        @JvmField
        val stateTokenUpdater: AtomicReferenceFieldUpdater<TokenHolder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(TokenHolder::class.java, Any::class.java, "state")
    }
}
