package config

import android.content.pm.ApplicationInfo
import com.sollenix.salviaplus.MyApplication

object BuildFlags {
    /** True for a debuggable build of the app. */
    @JvmStatic
    val isDebug: Boolean
        get() = (MyApplication.getInstance()?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
