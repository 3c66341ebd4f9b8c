/*
 * Runs one deferred action picked by the action number. The untyped target is cast to the class
 * that branch expects, so a target of the wrong class for its action fails with ClassCastException
 * at run time. Each instance is fixed to one target and one action, so one class can be posted as
 * a Runnable for many unrelated callers.
 */
package app.listeners2

import unnamed.MediaDrmHelper
import app.util.LiveChatManager
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import io.flutter.plugins.webviewflutter.InstanceManager

/**
 * 动作执行任务 — 按 action 分发到不同目标对象
 *
 * @param target       目标对象（LiveChannelFragment / LiveChannelRtcEventHandler / NewMessageFragment / QuestionFragment / InstanceManager）
 * @param action       动作编号：
 *   0 → 校验 rtcManager 非空
 *   1 → 页面仍存活时通过 rtcManager 显示提示文字
 *   2 → 查询最近会话（NIMClient）
 *   3 → showQuestionGuide()
 *   4 → MediaDrmHelper.rejectNonNull()
 *   其它 → InstanceManager.a(...)
 */
class ActionRunnable(
    val target: Any,     // 目标对象（见类注释）
    val action: Int      // 动作编号（见类注释）
) : Runnable {
    override fun run() {
        when (action) {
            // The non-null assertion throws NullPointerException when rtcManager is null. Nothing
            // else happens in this branch.
            0 -> { val f = target as LiveChannelFragment
                f.rtcManager!!; Unit }
            1 -> {
                val listener = target as LiveChannelRtcEventHandler
                val f = listener.fragment
                val activity = f.activity
                // The toast text is read through the hosting activity, so the toast is shown only
                // while that activity exists and is not finishing.
                if (activity != null && !activity.isFinishing) {
                    LiveChatManager.showToast(activity.getString(2131886640))
                }
            }
            2 -> { val f = target as NewMessageFragment
                NIMClient.getService(MsgService::class.java).queryRecentContacts()
                    .setCallback(NewMessageFragment.RecentContactsCallback(f)) }
            3 -> { val f = target as QuestionFragment
                f.showQuestionGuide() }
            4 -> {
                MediaDrmHelper.rejectNonNull(target)
                throw NullPointerException()
            }
            else -> InstanceManager.a(target as InstanceManager)               // InstanceManager
        }
    }
}
