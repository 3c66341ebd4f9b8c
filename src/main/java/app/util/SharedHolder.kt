/*
 * Provides one lazily created, lock-guarded instance of an otherwise memberless class.
 */
package app.util

class SharedHolder {
    companion object {
        val instance: SharedHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SharedHolder() }
    }
}
