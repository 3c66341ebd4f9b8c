/*
 * Reacts to any incoming IMMessage, null included, by asking the fragment to refresh. The message
 * content is never read.
 */
package app.listeners2

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment
import java.io.Serializable

/**
 * 收到新消息回调 — 收到 IMMessage 时调用 scheduleRefresh() 刷新最近会话列表。
 */
class IncomingMessageObserver(
    val fragment: NewMessageFragment
) : Observer<IMMessage>, Serializable {
    override fun onEvent(imMessage: IMMessage?) {
        fragment.scheduleRefresh()
    }
}
