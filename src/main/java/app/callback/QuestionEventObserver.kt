package app.callback

import android.view.View
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import observer.ValueObserver
import java.util.Locale

/**
 * Follows the first-recharge countdown (Int seconds posted by type) on the question tab: shows the
 * time left in the guide hint and hides the offer overlay when it reaches 0.
 */
class QuestionEventObserver(private val fragment: QuestionFragment) : ValueObserver<Int>() {

    override fun onTimeChanged(number: Int?) {
        val seconds = number ?: return
        if (fragment.activity == null || fragment.view == null) return
        if (seconds <= 0) {
            fragment.guideOverlay.visibility = View.GONE
            return
        }
        fragment.guideHint.text = String.format(
            Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60
        )
    }
}
