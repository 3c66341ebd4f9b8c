/*
 * Hides the cover and blanks the stats and info rows of GuideLoginActivity according to two
 * DisplayUtils flags; the string argument is ignored.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import app.common.DisplayUtils

class GuideLoginVisibilityCallback(private val activity: GuideLoginActivity) : (String) -> Unit {
    override fun invoke(value: String) {
        if (!DisplayUtils.showCover) {
            activity.binding.cover.visibility = View.GONE
        }
        if(DisplayUtils.hideInfoRows){
            // INVISIBLE keeps the rows' space in the layout, unlike the GONE used for the cover.
            activity.binding.statsRow.visibility = View.INVISIBLE
            activity.binding.infoRow.visibility = View.INVISIBLE
        }

    }
}
