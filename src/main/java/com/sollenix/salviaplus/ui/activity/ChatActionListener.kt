/*
 * Handles three chat-screen buttons, chosen by the action code passed in. Action 0 opens the chat
 * partner's link unless their profile says chat is switched off or they are busy, and action 1
 * opens the share menu with a ChatInputListener. Any other code builds a popup menu anchored under
 * the voice button and sets the activity's isLoading flag from the friend service's blacklist. The
 * menu items hand off to MenuClickListener with code 2, which reads that flag to block or unblock,
 * and to ChatInputClickListener2 with code 2, which opens the report dialog and dismisses the
 * popup stored here.
 */
package com.sollenix.salviaplus.ui.activity

import android.os.Build
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.sollenix.salviaplus.R
import app.util.AppUtils
import app.util.DialogHelper

class ChatActionListener(
    private val chatActivity: NewImChatActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val chatActivity: NewImChatActivity
        when (this.action) {
            0 -> {
                chatActivity = this.chatActivity
                // Nothing happens until the profile is loaded; the checks below run in order, so
                // chat_switch takes priority over is_busy.
                if (chatActivity.userInfo != null) {
                    if (chatActivity.userInfo!!.isChat_switch) {
                        Toast.makeText(
                            chatActivity,
                            chatActivity.getString(2131886477),
                            0
                        ).show()
                    } else if (chatActivity.userInfo!!.isIs_busy) {
                        Toast.makeText(
                            chatActivity,
                            chatActivity.getString(2131886293),
                            0
                        ).show()
                    } else if (chatActivity.userInfo != null) {
                        AppUtils.openDeepLink(
                            chatActivity,
                            chatActivity.userInfo!!.uri
                        )
                    }
                }
            }
            1 -> {
                chatActivity = this.chatActivity
                DialogHelper.showShareMenu(
                    chatActivity,
                    ChatInputListener(chatActivity)
                )
            }
            else -> {
                chatActivity = this.chatActivity
                // Set before the label so that both the menu text and MenuClickListener's block or
                // unblock choice see the current blacklist state.
                chatActivity.isLoading = NIMClient.getService(FriendService::class.java).isInBlackList(
                    chatActivity.sessionId
                )
                val inflate = View.inflate(chatActivity, R.layout.menu_layout, null)
                // On every click a new popup, sized to wrap its content, replaces any popup
                // already stored in the activity.
                chatActivity.popupWindow = PopupWindow(
                    inflate,
                    -2,
                    -2
                )
                chatActivity.popupWindow!!.isOutsideTouchable = false
                chatActivity.popupWindow!!.isFocusable = true
                // Lets the inflated menu view take focus in touch mode, matching the focusable
                // popup.
                inflate.isFocusableInTouchMode = true
                (inflate.findViewById<View>(R.id.block_text) as TextView).text = chatActivity.getString(
                    if (chatActivity.isLoading) R.string.already_block else R.string.block
                )
                inflate.findViewById<View>(R.id.block_text).setOnClickListener(
                    MenuClickListener(
                        chatActivity,
                        2
                    )
                )
                inflate.findViewById<View>(R.id.abusereport_layout).setOnClickListener(
                    ChatInputClickListener2(
                        chatActivity,
                        2
                    )
                )
                if (chatActivity.popupWindow!!.isShowing) {
                    chatActivity.popupWindow!!.dismiss()
                    return
                }
                // On API 24 the popup is placed manually below the anchor
                if (Build.VERSION.SDK_INT == 24) {
                    val iArr = IntArray(2)
                    chatActivity.binding.voiceButton
                        .getLocationOnScreen(iArr)
                    // Example: a voice button at screen position (100, 800) with height 120 puts
                    // the popup's top-left corner at (100, 920).
                    chatActivity.popupWindow!!.showAtLocation(
                        chatActivity.binding.voiceButton,
                        0,
                        iArr[0],
                        iArr[1] + chatActivity.binding.voiceButton.height
                    )
                    return
                }
                // On other API levels the framework places the popup directly under the anchor
                // with no offset.
                chatActivity.popupWindow!!.showAsDropDown(chatActivity.binding.voiceButton, 0, 0)
            }
        }
    }
}
