/*
 * Exposes one lazily created, thread-safe instance of an empty class.
 */
package app.util

class SingletonHolder {

    companion object {
        val instance: kotlin.Lazy<SingletonHolder> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SingletonHolder() }
    }

}
