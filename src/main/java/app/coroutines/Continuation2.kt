/*
 * Declares a continuation contract: a coroutine context plus an untyped resume callback.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

interface Continuation2<T> {
    public val context: CoroutineContext

    public fun resumeWith(result: Any)
}
