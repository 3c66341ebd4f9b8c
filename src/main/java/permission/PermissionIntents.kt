package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionIntents {
    /** The app's details page in the system settings, where its permissions are switched. */
    @JvmStatic
    fun getSettingsIntent(context: Context, permissions: List<String>?): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
}
