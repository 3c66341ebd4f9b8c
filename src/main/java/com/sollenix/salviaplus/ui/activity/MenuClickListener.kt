/*
 * Handles three chat-menu clicks by action code: opening the partner's homepage link, opening a
 * send-question link, and toggling block state. Both links are built from the scheme string
 * resource, a path, and the uid encoded by AppUtils.encodeParamsUtf8. The block branch depends on
 * isLoading, which ChatActionListener sets from the blacklist before showing the menu.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.view.View
import api.ApiClient
import app.util.AppUtils
import app.util.DialogHelper
import com.sollenix.salviaplus.entity.AccidBody
import java.util.HashMap

class MenuClickListener(
    private val chatActivity: NewImChatActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val chatActivity: NewImChatActivity
        when (this.action) {
            0 -> {
                chatActivity = this.chatActivity
                // Service and recommend chats do not open a homepage, and neither does a missing
                // profile or uid 10002.
                if (chatActivity.isService || chatActivity.isRecommend) {
                    return
                }
                if (chatActivity.userInfo == null || 10002 == chatActivity.userInfo!!.uid) {
                    return
                }
                val hashMap = HashMap<String, Any>()
                hashMap["uid"] = chatActivity.userInfo!!.uid
                // Example: uid 42 gives the scheme, then ://homepage?intent=, then the encoded map
                // holding uid 42.
                AppUtils.openDeepLink(
                    chatActivity,
                    chatActivity.resources.getString(2131886882) + "://homepage?intent=" + AppUtils.encodeParamsUtf8(
                        hashMap
                    )
                )
            }
            1 -> {
                chatActivity = this.chatActivity
                // Unlike the homepage branch, only a missing profile stops this link.
                if (chatActivity.userInfo == null) {
                    return
                }
                val hashMap2 = HashMap<String, Any>()
                hashMap2["uid"] = chatActivity.userInfo!!.uid
                AppUtils.openDeepLink(
                    chatActivity,
                    chatActivity.resources.getString(2131886882) + "://sendquestion?intent=" + AppUtils.encodeParamsUtf8(
                        hashMap2
                    )
                )
            }
            else -> {
                chatActivity = this.chatActivity
                // True means the partner is blacklisted, so the click unblocks through
                // removeUserLimit on the io scheduler, and BlockRequestCallback observes the
                // result on the main thread.
                if (chatActivity.isLoading) {
                    if (chatActivity.sessionId != null) {
                        ApiClient(0).service.removeUserLimit(
                            AccidBody(
                                chatActivity.sessionId!!
                            )
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                BlockRequestCallback(
                                    chatActivity
                                )
                            )
                    }
                } else {
                    // If the partner is not blacklisted, blocking waits for the user to confirm
                    // the dialog, which BlockUserCallback handles.
                    DialogHelper.showMessageDialog(
                        chatActivity,
                        chatActivity.getString(2131886158),
                        0,
                        BlockUserCallback(chatActivity)
                    )
                }
                // The popup is closed in both cases, including when sessionId is null and no
                // request is sent.
                if (chatActivity.popupWindow != null) {
                    chatActivity.popupWindow!!.dismiss()
                }
            }
        }
    }
}
