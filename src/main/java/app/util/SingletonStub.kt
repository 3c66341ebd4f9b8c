/*
 * Exposes one lazily created, thread-safe instance of an empty class.
 */
package app.util

class SingletonStub {

    companion object {
        val instance: kotlin.Lazy<SingletonStub> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SingletonStub() }
    }

}
