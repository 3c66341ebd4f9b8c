/*
 * Writes an error message and its optional throwable to Android's error log under one fixed tag.
 */
package app.util

import android.util.Log

object Logger {
    private const val TAG = "salviaplus"

    @JvmStatic
    fun error(message: String, error: Throwable?) {
        Log.e(TAG, message, error)
    }
}
