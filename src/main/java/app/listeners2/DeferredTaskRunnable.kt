/*
 * Runs one deferred step picked by the action number: finishing a pull-to-refresh, moving the
 * notification queue on, or showing a toast. Each branch casts target to the class it expects, so
 * a mismatched pair fails with ClassCastException.
 */
package app.listeners2

import android.widget.Toast
import app.ui.NotificationCenter
import com.sollenix.salviaplus.entity.AppNoticeMessage
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog
import io.flutter.plugins.webviewflutter.InstanceManager
import java.util.LinkedList

/**
 * 延时任务执行器 — 按 action 分发到不同目标对象
 *
 * @param target  目标对象（NewMessageFragment / NotificationCenter / NewcomerBenefitsDialog / InstanceManager）
 * @param action  动作编号：0=结束刷新, 1=关闭当前通知并显示下一条, 2=Toast 提示, 其它=InstanceManager
 */
class DeferredTaskRunnable(
    val target: Any,    // 目标对象（见类注释）
    val action: Int     // 动作编号（见类注释）
) : Runnable {
    override fun run() {
        when (action) {
            0 -> { val f = target as NewMessageFragment
                f.binding.refreshLayout.finishRefresh(true); Unit }  // 结束刷新
            1 -> {
                val center = target as NotificationCenter
                // 关闭当前通知，失败时忽略
                try {
                    // Errors from dismiss are swallowed so that a dialog that is already gone does
                    // not stop the queue from moving on.
                    center.dialog.dismiss()
                } catch (e: Exception) {
                }
                val queue: LinkedList<AppNoticeMessage> = center.pendingMessages
                if (!queue.isEmpty()) {
                    // Messages are shown oldest first, since removeFirst takes the head of the
                    // LinkedList. An empty queue leaves nothing new on screen.
                    center.show(queue.removeFirst())
                }
            }
            2 -> {
                val dialog = target as NewcomerBenefitsDialog
                Toast.makeText(dialog.context, dialog.getString(2131886277), Toast.LENGTH_SHORT).show()
            }
            else -> InstanceManager.a(target as InstanceManager)        // InstanceManager
        }
    }
}
