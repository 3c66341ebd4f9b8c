/*
 * One callback class applies a result to a fragment, with type choosing the branch and the casts
 * for both fragment and p1. Type 0 expects a uid string, type 1 a FirstChargeResp, and any other
 * type a string that is only cast. A mismatched fragment or argument throws ClassCastException.
 * The return value is always null.
 */
package app.listeners2

import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.sollenix.salviaplus.api.resp.FirstChargeResp
import com.sollenix.salviaplus.ui.activity.BaseFragment
import com.sollenix.salviaplus.ui.fragment.HomeFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import app.util.AppUtils
import app.util.FirstRechargeBanner
import app.util.PrefsManager
import app.util.SessionStore
import java.util.TimeZone

/**
 * Fragment 结果处理器 — 多态回调，根据 type 分发到不同 Fragment
 *
 * @param fragment 目标对象（HomeFragment / QuestionFragment）
 * @param type 类型：
 *   0 → HomeFragment：记录 uid 到 "home_user_uid"，并把该用户从列表中移除
 *   1 → HomeFragment：根据首充接口结果切换充值入口、显示首充横幅
 *   其它 → QuestionFragment：隐藏首充横幅
 */
class FragmentResultHandler(
    val fragment: BaseFragment,   // 目标对象
    val type: Int      // 类型（见类注释）
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val home = fragment as HomeFragment
                val uid = p1 as String
                val list = SessionStore.getHomeUserUids()
                // Each uid is added to the stored list only once. The list is written back to
                // preferences as JSON only when a new uid was added.
                if (!list.contains(uid)) {
                    list.add(uid)
                    val json = Gson().toJson(list)
                    PrefsManager.getDefault().putString("home_user_uid", json)
                }
                // Uids are compared as text. Only the first matching row is removed and the
                // adapter is told that exact position. The loop then stops, because indexes shift
                // after removeAt.
                for (i in 0 until home.chatList.size) {
                    if ("${home.chatList[i].uid}" == uid) {
                        home.chatList.removeAt(i)
                        home.chatAdapter.notifyItemRemoved(i)
                        break
                    }
                }
            }
            1 -> {
                val home = fragment as HomeFragment
                val resp = p1 as FirstChargeResp
                SessionStore.setFirstCharge(resp.isRecharge)
                // An isRecharge of 0 takes the first-charge path, which hides the guide layout and
                // shows the back icon. Any other value restores the guide and hides the promo
                // banner.
                if (resp.isRecharge == 0) {
                    home.guideLayout.visibility = View.GONE
                    home.backIcon.visibility = View.VISIBLE
                    // The per-user show count is read before the increment below, so showCount
                    // holds the value left by earlier calls.
                    val showCount = PrefsManager.getInstance("recharge")
                        .getInt(SessionStore.getUid() + "showDialogNum", 0)
                    if (resp.rechargeAct != null && resp.rechargeAct?.first_recharge_status == 0) {
                        val analytics: FirebaseAnalytics? = home.analytics
                        if (analytics != null) {
                            analytics.logEvent("home_rechargewin_show", null)
                        }
                        // The timestamp and count are updated at most once per calendar day in the
                        // default time zone. The default of -1 makes a first call count as a new
                        // day. For example, a stored count of 2 on a new day becomes 3.
                        if (!AppUtils.isSameDay(
                                PrefsManager.getInstance("recharge")
                                    .getLong(SessionStore.getUid() + "showDialogMillis", -1L),
                                System.currentTimeMillis(), TimeZone.getDefault()
                            )
                        ) {
                            PrefsManager.getInstance("guide").putBoolean("isShowHomeGuide", false)
                            val now = System.currentTimeMillis()
                            PrefsManager.getInstance("recharge").putLong(now, SessionStore.getUid() + "showDialogMillis")
                            PrefsManager.getInstance("recharge").putInt(showCount + 1, SessionStore.getUid() + "showDialogNum")
                        }
                        FirstRechargeBanner.instance.show(
                            home.activity, "mainfirst", home.promoIcon, home.promoLayout,
                            PrefsManager.getInstance("first").getBoolean("isShowRechargeDialog", true),
                            home.childFragmentManager
                        )
                        // The check uses the count read before this call's increment. For example,
                        // a stored 3 schedules the guide and a stored 2 does not.
                        if (showCount > 2) {
                            home.scheduleHomeGuide()
                        }
                    }
                } else {
                    home.guideLayout.visibility = View.VISIBLE
                    home.backIcon.visibility = View.GONE
                    // hide() is called only when the promo layout is currently visible. The else
                    // branch below keeps the same guard for the question overlay.
                    if (home.promoLayout.visibility == View.VISIBLE) {
                        home.promoLayout.visibility = View.GONE
                        FirstRechargeBanner.instance.hide()
                    }
                    home.scheduleHomeGuide()
                }
            }
            else -> {
                val question = fragment as QuestionFragment
                p1 as String
                if (question.guideOverlay.visibility == View.VISIBLE) {
                    question.guideOverlay.visibility = View.GONE
                    FirstRechargeBanner.instance.hide()
                }
            }
        }
        return null
    }
}
