/*
 * Any change notification, even an empty or null list, triggers a refresh. The list contents are
 * never read here.
 */
package app.listeners2

import com.netease.nimlib.sdk.Observer
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment
import java.io.Serializable

/**
 * 最近会话变更观察者 — 收到通知后调用 scheduleRefresh() 刷新会话列表
 */
class RecentContactObserver(
    val fragment: NewMessageFragment
) : Observer<List<Any?>>, Serializable {
    override fun onEvent(recentContacts: List<Any?>?) {
        fragment.scheduleRefresh()
    }
}
