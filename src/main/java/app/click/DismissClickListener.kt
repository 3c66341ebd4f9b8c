package app.click

import android.view.View
import app.util.AppUtils
import com.sollenix.salviaplus.ui.fragment.QuestionFragment

/**
 * Click listener of the Q&A tab under the name its callers use; [kind] decides what [target] is.
 * A kind with no case here does nothing.
 */
class DismissClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            20 -> {
                // The consult card of the Q&A header opens the expert-consult page.
                val activity = (target as QuestionFragment).activity ?: return
                AppUtils.openDeepLink(
                    activity,
                    activity.getString(2131886882) + "://talentconsult?intent=" + AppUtils.encodeParamsUtf8(HashMap<String, Any>())
                )
            }
        }
    }
}
