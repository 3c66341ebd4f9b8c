package app.listeners2

import com.sollenix.salviaplus.ui.fragment.QuestionFragment

/**
 * After the coupon check of the question tab: the ask guide is offered when the user holds a
 * usable coupon, or when the check was started by the user (showGuide).
 */
class CouponCheckCallback(
    val fragment: QuestionFragment,
    val showGuide: Boolean
) : QuestionGuideCallback2 {

    override fun invoke(hasCoupon: Boolean) {
        if (fragment.activity == null) return
        if (hasCoupon || showGuide) {
            fragment.showGuideIfNeeded()
        }
    }
}
