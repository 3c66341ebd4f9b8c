/*
 * Wraps a SimplePool so that acquire and release each run while holding the same lock, which
 * serializes pool access across threads.
 */
package pool

import androidx.core.util.Pools.SimplePool as Pool

class SynchronizedPool<T : Any>(size: Int) : Pool<T>(size) {
    @JvmField
    val lock = Any()

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
