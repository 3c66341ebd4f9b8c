package app.crash

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

/**
 * The crash shield of the Facebook SDK code kept in the project (its CrashShieldHandler): a class or
 * object whose code threw once is remembered, and the guarded code is skipped for it from then on.
 * The other names the first commit gives it (app.safety.CrashShield, crashguard.CrashGuard,
 * crashguard.CrashReporter, i7.CrashReporter, safety.CrashGuard, shield.CrashShield) import this one.
 */
object CrashReporter {
    private const val TAG = "CrashShield"
    private val crashingObjects: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    /** Whether [o] (a class or an instance) has thrown before and is shielded. */
    @JvmStatic
    fun isObjectCrashing(o: Any?): Boolean = o != null && crashingObjects.contains(o)

    @JvmStatic
    fun isCrashing(o: Any?): Boolean = isObjectCrashing(o)

    @JvmStatic
    fun isDisabled(o: Any?): Boolean = isObjectCrashing(o)

    /** Remembers [o] as crashing and logs [e]; later guarded calls for [o] are skipped. */
    @JvmStatic
    fun handleThrowable(o: Any?, e: Throwable?) {
        if (o == null) return
        crashingObjects.add(o)
        Log.w(TAG, "shielded ${(o as? Class<*>)?.name ?: o.javaClass.name}", e)
    }

    @JvmStatic
    fun handle(o: Any?, e: Throwable?) = handleThrowable(o, e)

    @JvmStatic
    fun report(o: Any?, e: Throwable?) = handleThrowable(o, e)
}
