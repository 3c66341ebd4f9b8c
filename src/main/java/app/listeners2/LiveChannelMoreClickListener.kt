/*
 * Click listener for the live channel page's extra controls, picked by the action number: a
 * more-options dialog, a switch to minimised mode announced over EventBus, or a hang-up. The
 * dialog branch and the minimise branch do nothing when the activity is missing or finishing.
 */
package app.listeners2

import android.app.Dialog
import android.view.View
import ui.clicklisteners.MixedClickListener
import bus.EventBus
import app.util.PrefsManager
import app.util.SessionStore
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.activity.ClickDispatcher
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment

/**
 * 直播频道的更多选项点击监听器（LiveChannelFragment）
 *
 *   action=0 → 显示更多操作弹窗
 *   action=1 → 小窗模式：记录 action 与 channel，并发送 "action_min" 事件
 *   其它     → hangupReason=3，sendUserLeft()
 */
class LiveChannelMoreClickListener(
    val fragment: LiveChannelFragment,
    val action: Int   // 动作编号（见类注释）
) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment
        when (action) {
            0 -> {
                // 显示更多操作弹窗
                val activity = fragment.activity
                if (activity != null && !activity.isFinishing) {
                    // The dialog is shown before its buttons are looked up, and it closes on a
                    // touch outside it. Both buttons receive the fragment and this dialog, with
                    // codes 6 and 7.
                    val moreDialog = Dialog(fragment.requireActivity(), R.style.dialog2).apply {
                        setContentView(R.layout.dilaog_more_btton)
                        setCanceledOnTouchOutside(true)
                        show()
                    }
                    val btnFeedback = moreDialog.findViewById<View>(R.id.tv_feedback)
                    btnFeedback?.setOnClickListener(MixedClickListener(6, fragment, moreDialog))
                    val btnSettings = moreDialog.findViewById<View>(R.id.tv_settings)
                    btnSettings?.setOnClickListener(ClickDispatcher(7, fragment, moreDialog))

                }
            }
            1 -> {
                // 小窗模式
                f.javaClass.let {
                    val activity = fragment.activity
                    if (activity != null && !activity.isFinishing) {
                        // The action flag and the channel are written before the "action_min"
                        // event is posted.
                        SessionStore.setAction("action_live_min")
                        PrefsManager.getDefault().putString("channel", fragment.livePreEntity.channel)
                        EventBus.post("action_min", "action_live_min")
                    }
                }
            }
            else -> {
                // 主动挂断
                f.hangupReason = 3
                f.sendUserLeft()
            }
        }
    }
}
