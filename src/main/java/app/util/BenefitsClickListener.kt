/*
 * Click handler that logs a Firebase Analytics event for three known source tags, then opens a
 * NewcomerBenefitsDialog for the given activity data.
 */
package app.util

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.entity.ActivityResp
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog

class BenefitsClickListener(
    private val source: String,
    private val context: Activity,
    private val entity: ActivityResp,
    private val fragmentManager: FragmentManager,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any other source logs nothing but still gets the dialog.
        if (source == "mainfirst") {
            FirebaseAnalytics.getInstance(context).logEvent("main_first_clicked", null)
        }
        if (source == "quzifirst") {
            FirebaseAnalytics.getInstance(context).logEvent("quiz_first_clicked", null)
        }
        if (source == "minefirst") {
            FirebaseAnalytics.getInstance(context).logEvent("mine_first_clicked", null)
        }
        // The same source string is passed on to the dialog.
        val dialog = NewcomerBenefitsDialog(context, source, entity)
        dialog.show(fragmentManager)
    }
}
