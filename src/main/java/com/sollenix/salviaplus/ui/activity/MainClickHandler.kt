/*
 * Serves two click actions on the main screen, chosen by actionId. Action 0 turns off the
 * first-run guide for the current uid and places the next guide element relative to the first tab.
 * Any other id switches the app language between en_US and es_MX and relaunches MainActivity in a
 * fresh task, unless the tapped option already matches the current language.
 */
package com.sollenix.salviaplus.ui.activity

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import api.ApiConfig
import com.sollenix.salviaplus.R
import app.common.DisplayUtils
import app.util.PrefsManager
import app.util.SessionStore

class MainClickHandler(val activity: MainActivity, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // The key is prefixed with the uid, e.g. uid 42 gives "42isShowGuide", so each
                // account keeps its own flag in the "guide" preferences.
                PrefsManager.getInstance("guide").putBoolean(SessionStore.getUid() + "isShowGuide", false)
                activity.binding.headerSection.bodyLayout.setVisibility(View.GONE)
                activity.binding.bottomSection.top.setVisibility(View.VISIBLE)
                val childAt: View? = activity.tabHost.getChildAt(0)
                if (childAt != null) {
                    val iArr = IntArray(2)
                    // The first tab's on-screen x plus 20 dp becomes the left margin, anchored to
                    // guide_text's bottom and start; e.g. x 100 px with 20 dp at 3x density gives
                    // 160 px.
                    childAt.getLocationOnScreen(iArr)
                    val i: Int = iArr[0]
                    val layoutParams = ConstraintLayout.LayoutParams(-2, -2)
                    layoutParams.bottomToBottom = R.id.guide_text
                    layoutParams.startToStart = R.id.guide_text
                    layoutParams.leftMargin = DisplayUtils.dpToPx(20.0f) + i
                    activity.binding.bottomSection.bottom.setLayoutParams(layoutParams)
                }
            }
            else -> {
                // tabMode 0 pairs with en_US and 1 with es_MX, so tapping the language already in
                // use only hides rowOne.
                if ((activity.tabMode == 0 && "en_US" == SessionStore.getLocaleLanguage()) || (activity.tabMode == 1 && "es_MX" == SessionStore.getLocaleLanguage())) {
                    activity.binding.tabSection.rowOne.setVisibility(View.GONE)
                    return
                }
                // Switch between English and Spanish, then restart the main screen
                val language = SessionStore.getLocaleLanguage()
                // Any other stored language leaves the preference unchanged, but the screen is
                // still restarted.
                if ("en_US" == language) {
                    PrefsManager.getDefault().putString("localeLanguage", "es_MX")
                } else if (language == "es_MX") {
                    PrefsManager.getDefault().putString("localeLanguage", "en_US")
                }
                val intent = Intent()
                intent.setClass(activity, MainActivity::class.java)
                intent.putExtra("isSendEvent", true)
                // NEW_TASK with CLEAR_TASK drops the current activity stack, so the new
                // MainActivity starts alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
                // Rebuilds the shared API headers after the language preference has changed.
                ApiConfig.headerBuilder.populateHeaders()
            }
        }
    }
}
