package compat

import android.os.Build

object ApiLevelChecker {
    /** OnBackInvokedCallback exists from API 33 (Android 13). */
    @JvmStatic
    fun isBackInvokedSupported(): Boolean = Build.VERSION.SDK_INT >= 33
}
