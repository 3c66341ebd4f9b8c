/*
 * Gathers permission names into one ordered list without duplicates, through several chaining
 * aliases, then hands the whole list to XXPermissions in a single request. The companion wraps
 * XXPermissions' granted check and settings page. Permissions must be added before request or
 * setCallback, which read the list when called.
 */
package permission

import android.app.Activity
import android.content.Context
import app.util.PermissionResultCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * Runtime permission request for one activity: collect the permissions, then request(callback).
 * The request itself goes through XXPermissions.
 */
class PermissionHelper(private val activity: Activity?) {

    private val permissions = ArrayList<String>()

    fun add(permission: String): PermissionHelper {
        // Adding the same name twice keeps one entry, in the place of its first add.
        if (permission !in permissions) permissions.add(permission)
        return this
    }

    fun addPermission(permission: String): PermissionHelper = add(permission)

    fun permission(permission: String): PermissionHelper = add(permission)

    fun permission(permissions: Array<String>): PermissionHelper {
        permissions.forEach { add(it) }
        return this
    }

    /**
     * Each group is added in order, flattened into the one list.
     */
    fun setPermissions(groups: Array<Array<String>>): PermissionHelper {
        groups.forEach { permission(it) }
        return this
    }

    fun request(callback: OnPermissionCallback) {
        // With no activity, or one already finishing, nothing is requested and the callback is
        // never called.
        val owner = activity ?: return
        if (owner.isFinishing) return
        XXPermissions.with(owner).permission(permissions).request(callback)
    }

    fun requestPermissions(callback: OnPermissionCallback) = request(callback)

    /** Requests and reports to a PermissionResultCallback's permission hooks. */
    fun setCallback(callback: PermissionResultCallback) = request(object : OnPermissionCallback {
        // Granted and denied results go to the matching PermissionResultCallback hooks, with their
        // flags passed on as given.
        override fun onGranted(permissions: ArrayList<String>, allGranted: Boolean) =
            callback.onPermissionResult(permissions, allGranted)

        override fun onDenied(permissions: ArrayList<String>, doNotAskAgain: Boolean) =
            callback.onPermissionDenied(permissions, doNotAskAgain)
    })

    companion object {
        @JvmStatic
        fun isGranted(context: Context, permissions: List<String>): Boolean = XXPermissions.isGranted(context, permissions)

        /** Opens the app's settings page so the user can switch the permissions on there. */
        @JvmStatic
        fun openSettings(activity: Activity, permissions: List<String>) =
            XXPermissions.startPermissionActivity(activity, permissions)

        @JvmStatic
        fun openPermissionSettings(activity: Activity, permissions: List<String>) = openSettings(activity, permissions)
    }
}
