/*
 * Receives a Boolean and either shows the question guide at once or checks usable coupons first.
 * The coupon check runs only while the per-user ask-guide flag is still set. It fetches on the io
 * scheduler and delivers the result on the main thread to CouponCheckCallback, which also gets
 * showGuide unchanged.
 */
package app.listeners2

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import api.ApiClient
import app.util.CouponListCallback
import app.util.PrefsManager
import app.util.SessionStore
import com.sollenix.salviaplus.ui.fragment.QuestionFragment

/**
 * 提问引导回调 — QuestionFragment 中：
 *   firstUsable=true → 直接调用 showQuestionGuide()；
 *   firstUsable=false → 若当前用户的 "isShowAskGuide" 仍为 true，
 *     查询可用优惠券，结果交给 CouponCheckCallback 处理。
 */
class QuestionGuideCallback(
    val fragment: QuestionFragment,
    val showGuide: Boolean
) : Function1<Boolean, Unit> {

    override fun invoke(firstUsable: Boolean) {
        if (firstUsable) {
            fragment.showQuestionGuide()
        } else {
            // The preference key is the uid followed by "isShowAskGuide", so each user has a
            // separate flag that defaults to true.
            val userId = SessionStore.getUid()
            val shown = PrefsManager.getInstance("guide")
                .getBoolean("${userId}isShowAskGuide", true)
            if (shown) {
                val onResult = CouponCheckCallback(fragment, showGuide)
                ApiClient(0).service.getCoupons(0, 1, "usable")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CouponListCallback(onResult))
            }
        }
    }
}
