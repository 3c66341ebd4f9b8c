/*
 * Routes one click to one of three behaviours picked by the type given at construction, casting
 * target, context and data to whatever that branch expects. Type 0 passes a voice view and IM
 * message to the chat adapter's voice listener. Type 1 acts as a confirm button that records a
 * per-user flag and closes the dialog. Any other type hides the keyboard, reapplies immersive mode
 * and closes the dialog. A type paired with the wrong argument types fails with a cast exception
 * at click time.
 */
package app.adapter

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.util.AppUtils
import app.util.PrefsManager
import app.util.SessionStore
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.widget.NewImChatVoiceView

/**
 * 通用点击事件分发器，按类型分发到不同的点击处理逻辑。
 *
 * @param target 目标对象。
 * @param context 视图或 Activity（按类型使用）。
 * @param data 附加数据。
 * @param type 点击处理类型：0=语音消息点击回调，1=确认问答弹窗，其他=隐藏键盘并关闭弹窗。
 */
class MultiActionClickListener(
    val target: Any?,
    val context: KeyEvent.Callback?,
    val data: Any?,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val chatFragment = target as ChatAdapter
                val voiceView = context as NewImChatVoiceView
                val messageData = data as IMMessage
                chatFragment.voiceListener?.onVoiceClick(voiceView, messageData)
            }
            1 -> {
                val messageButton = target as TextView
                val mActivity = context as Activity
                val removeDialogFragment = data as Dialog
                // An unselected button means no option was chosen, so only a toast is shown and
                // the dialog stays open.
                if (!messageButton.isSelected) {
                    Toast.makeText(mActivity, mActivity.resources.getString(R.string.option_first), Toast.LENGTH_SHORT).show()
                } else if (!mActivity.isFinishing) {
                    // The key joins the session uid with "_qaService", so the flag is stored per
                    // user; it is written only while the activity is not finishing.
                    PrefsManager.instance().putBoolean(SessionStore.getUid() + "_qaService", true)
                    removeDialogFragment.dismiss()
                }
            }
            else -> {
                val etMsgInput = target as EditText?
                val mvpFragment = context as Activity?
                val dialogFragment = data as Dialog
                // The keyboard is hidden only when an EditText was supplied.
                if (etMsgInput != null) AppUtils.hideKeyboard(mvpFragment!!, etMsgInput)
                if (mvpFragment != null) AppUtils.applyImmersiveMode(mvpFragment)
                // Dismissal runs on every path of this branch, even when target and context are
                // both null.
                dialogFragment.dismiss()
            }
        }
    }
}
