package permission

import android.os.Handler
import android.os.Looper

object PermissionUtils {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** A new modifiable list of the given permissions. */
    @JvmStatic
    fun asList(permissions: Array<String>): ArrayList<String> = arrayListOf(*permissions)
}
