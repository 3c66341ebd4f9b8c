/*
 * Handles a click by choosing an action from kind and casting target and payload to the types that
 * branch expects. Depending on kind, it opens a chat, restricts a live viewer, refreshes a live
 * room, opens a tarot detail screen or loads consult text into a chat link view.
 */
package ui.clicklisteners

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.view.View
import android.widget.PopupWindow

import api.ApiClient
import com.sollenix.salviaplus.api.resp.LiveUserResp
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import com.sollenix.salviaplus.entity.HomeMessageBean
import com.sollenix.salviaplus.entity.attachment.CustomTextInfo
import com.sollenix.salviaplus.ui.activity.LiveRoomActivity
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity
import com.sollenix.salviaplus.ui.activity.TarotSignActivity
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.widget.NewImChatHrefView
import app.adapter.ChatListAdapter
import app.adapter.LiveViewerAdapter
import app.ui.ChatHrefCallback


import kotlin.Pair


import intents.IntentFactory

/**
 * The constructor does no type checks, so a target or payload that does not match kind causes a
 * ClassCastException only when the view is clicked.
 */
class MiscClickListener(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            2 -> {
                val homeMessageBean = this.target as HomeMessageBean
                val userId = homeMessageBean.messageSessionId
                val chatListAdapter = this.payload as ChatListAdapter
                // A null session id opens no chat. Otherwise the id and the adapter's placeholder
                // are passed to the service chat launcher.
                userId?.run {
                    NewImChatActivity.Launcher.startServiceChat(view.context, this, chatListAdapter.placeholder)
                }
            }
            3 -> {
                val liveUserResp = this.target as LiveUserResp
                val liveViewerAdapter = this.payload as LiveViewerAdapter
                liveUserResp.uid?.let {
                    // The adapter's current blockType is read at click time and passed along with
                    // the whole response object.
                    liveViewerAdapter.restrictUser(it.toInt(), liveViewerAdapter.blockType, liveUserResp)
                }
            }
            4 -> {
                (this.payload as PopupWindow).dismiss()
                // The popup is dismissed before the status refresh, which is given the fragment's
                // host activity.
                LiveRoomActivity.refreshStatus((this.target as LiveChannelFragment).activity)
            }
            1 -> {
                val detail = this.payload as TarotDetailResp
                IntentFactory.startActivity(this.target as TarotSignActivity, TarotDetailActivity::class.java, Pair("detail", detail))
            }
            else -> {
                val hrefView = this.target as NewImChatHrefView
                val option = this.payload as CustomTextInfo.Options
                // A new ApiClient is built on each click. The request runs on the io scheduler and
                // its result is delivered on the main thread, so ChatHrefCallback can update
                // hrefView.
                ApiClient(0).service.getConsultMsg(option.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ChatHrefCallback(hrefView))
            }
        }

    }
}
