package com.sollenix.salviaplus.ui.activity

import android.widget.Toast
import app.util.AppUtils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionCallback
import java.util.ArrayList

/**
 * Permission callback for the voice screen.
 * On grant: opens the voice deep link with the given intent and finishes.
 * Otherwise shows a toast.
 */
class VoicePermissionCallback(
    private val activity: VoiceAccompanyActivity,
    private val operation: String,
) : OnPermissionCallback {

    override fun onGranted(permissions: ArrayList<String>, granted: Boolean) {
        if (granted) {
            // Builds "<scheme>://voice?intent=<operation>" with operation appended as is.
            val scheme = StringBuilder().append(activity.getString(2131886882)).append("://voice?intent=")
            scheme.append(operation)
            AppUtils.openDeepLink(activity, scheme.toString())
            // The screen finishes right after the link is opened.
            activity.finish()
        } else {
            Toast.makeText(activity, activity.getString(2131886710), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDenied(permissions: ArrayList<String>, granted: Boolean) {
        // Both branches show a toast, but only true also calls XXPermissions.startPermissionActivity.
        if (granted) {
            Toast.makeText(activity, activity.getString(2131886711), Toast.LENGTH_SHORT).show()
            XXPermissions.startPermissionActivity(activity, permissions)
        } else {
            Toast.makeText(activity, activity.getString(2131886351), Toast.LENGTH_SHORT).show()
        }
    }
}
