package errors

import android.util.Log

/** Text of an error for log lines. */
object ErrorFormatter {
    /** The error and its stack trace. */
    @JvmStatic
    fun format(error: Throwable): String = Log.getStackTraceString(error)
}
