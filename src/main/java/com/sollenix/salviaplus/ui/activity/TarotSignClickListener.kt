/*
 * Click listener for the tarot sign screen that picks one of two actions from the Int it was built
 * with.
 */
package com.sollenix.salviaplus.ui.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.util.AppUtils
import com.sollenix.salviaplus.R

class TarotSignClickListener(val tarotActivity: TarotSignActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Action 0 hides the today-sign image and opens this app's system details settings page.
        // Any other value opens the in-app ticket deep link instead.
        if (action == 0) {
            val tarotActivity = tarotActivity
            val binding = tarotActivity.binding
            binding.ivSignToday.visibility = View.INVISIBLE
            val intent = Intent()
            // NEW_TASK lets the settings screen open as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Uses a "package" URI with this app's package name, so the settings page is for this
            // app.
            val uri = Uri.fromParts("package", tarotActivity.packageName, null)
            intent.data = uri
            tarotActivity.startActivity(intent)
        } else {
            val tarotActivity = tarotActivity
            // The link is the app_scheme string resource followed by "://ticket?intent={}".
            AppUtils.openDeepLink(
                tarotActivity,
                tarotActivity.resources.getString(R.string.app_scheme) + "://ticket?intent={}"
            )
        }
    }
}
