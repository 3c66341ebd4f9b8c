package app.media

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.util.ToastHelper
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.R
import r7.c0_2
import r7.g_2

class PhotoPermissionCallback(activity: FragmentActivity, val url: String) : g_2 {

    val activity: Activity = activity

    override fun a(
        permissions: ArrayList<String?>,
        allGranted: Boolean
    ) {
        if (allGranted) { // Permission granted
            // The bitmap is saved asynchronously once Glide delivers it to SaveBitmapTarget.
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
     * When `never` is true, c0_2.d is called with an empty list after the tip. Otherwise only a
     * generic error tip is shown.
     */
    override fun b(permissions: ArrayList<String?>, never: Boolean) {
        if (never) {
            ToastHelper.showToast(activity, activity.getString(R.string.permission_deny_always_tips))
            c0_2.d(activity, ArrayList<String>(0))
        } else {
            ToastHelper.showToast(activity, activity.getString(R.string.error_msg_tips))
        }
    }

}
