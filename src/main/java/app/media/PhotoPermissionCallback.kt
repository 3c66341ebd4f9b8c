/*
 * Reacts to the result of a permission request for one image URL. A full grant downloads the image
 * as a bitmap through Glide and hands it to SaveBitmapTarget for saving, while a partial grant or
 * a denial only shows a tip.
 */
package app.media

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.util.ToastHelper
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.R
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionCallback

class PhotoPermissionCallback(activity: FragmentActivity, val url: String) : OnPermissionCallback {

    /**
     * Kept as a plain Activity, which is all that Glide, the toasts and SaveBitmapTarget need
     * here.
     */
    val activity: Activity = activity

    override fun onGranted(
        permissions: ArrayList<String?>,
        allGranted: Boolean
    ) {
        // allGranted is false when only part of the request was granted; then nothing is
        // downloaded and a deny tip is shown instead.
        if (allGranted) { // Permission granted
            Glide.with(activity).asBitmap().load(url).into(SaveBitmapTarget(activity))
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.permission_deny_tips),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * When `never` is true, startPermissionActivity is called with an empty list after the tip. Otherwise only a
     * generic error tip is shown.
     */
    override fun onDenied(permissions: ArrayList<String?>, never: Boolean) {
        if (never) {
            ToastHelper.showToast(activity, activity.getString(R.string.permission_deny_always_tips))
            XXPermissions.startPermissionActivity(activity, ArrayList<String>(0))
        } else {
            ToastHelper.showToast(activity, activity.getString(R.string.error_msg_tips))
        }
    }

}
