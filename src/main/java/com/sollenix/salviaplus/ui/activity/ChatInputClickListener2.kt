/*
 * Handles three chat-screen clicks by action code: sending the typed text, switching between the
 * text input and the count view, and opening an abuse-report dialog. Sending builds a one-to-one
 * text message for the activity's sessionId, attaches push info, and passes the result to
 * ImSendWithErrorCallback along with an ImMessageHandler and a CountTextUpdater bound to the same
 * activity. The report branch is reached from the popup menu built by ChatActionListener and
 * closes that popup afterwards, whether or not a dialog was shown.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import app.adapter.ActionClickListener
import app.util.AppUtils
import app.util.KeyboardHelper
import app.util.PrefsManager
import app.util.PushPayloadHelper
import app.util.ImSendWithErrorCallback

class ChatInputClickListener2(
    private val chatActivity: NewImChatActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val chatActivity: NewImChatActivity
        when (this.action) {
            0 -> {
                chatActivity = this.chatActivity
                // Disabled before any checks, so this method leaves it disabled even when the
                // session or text is empty and nothing is sent.
                chatActivity.binding.moreButton.isEnabled = false

                val instance = PushPayloadHelper.instance
                val value = instance
                val sessionId = chatActivity.sessionId
                val text = chatActivity.binding.messageInput.text.toString()

                val imMessageHandler = ImMessageHandler(chatActivity)
                val countTextUpdater = CountTextUpdater(chatActivity)

                // Both values must be non-empty; an empty input or a missing session sends nothing
                // and shows nothing.
                if (!sessionId.isNullOrEmpty() && !text.isNullOrEmpty()) {
                    // This code text turns on the agent setting instead of being sent
                    if ("*1216*" == text) {
                        // The flag is written to preferences, and this input text is not sent as a
                        // chat message.
                        PrefsManager.getInstance().putBoolean("isSetAgentes", true)
                        Toast
                            .makeText(
                                MyApplication.getInstance(),
                                "代理开启",
                                Toast.LENGTH_SHORT
                            )
                            .show()
                    } else {
                        val createTextMessage = MessageBuilder.createTextMessage(
                            sessionId,
                            SessionTypeEnum.P2P,
                            text
                        )
                        // Push info is set on the message before sendMessage; the false argument
                        // marks this as a first send rather than a resend.
                        PushPayloadHelper.setPushInfo(createTextMessage)
                        NIMClient.getService(MsgService::class.java)
                            .sendMessage(createTextMessage, false)
                            .setCallback(ImSendWithErrorCallback(imMessageHandler, createTextMessage, countTextUpdater))
                    }
                }
            }

            1 -> {
                chatActivity = this.chatActivity
                // closeButton's selected state records which mode is showing: selected means the
                // text input is visible, and unselected means countText is shown instead.
                if (chatActivity.binding.closeButton.isSelected) {
                    chatActivity.binding.closeButton.isSelected = false
                    chatActivity.binding.countText.visibility = View.VISIBLE
                    chatActivity.binding.messageInput.visibility = View.GONE
                    chatActivity.binding.emoticonPicker.visibility = View.GONE
                    KeyboardHelper.instance.value
                    // Leaving text mode also hides the emoticon picker and the keyboard, so
                    // neither stays open over the count view.
                    KeyboardHelper.hideKeyboard(
                        chatActivity,
                        chatActivity.binding.messageInput
                    )
                } else {
                    chatActivity.binding.closeButton.isSelected = true
                    chatActivity.binding.countText.visibility = View.GONE
                    chatActivity.binding.messageInput.visibility = View.VISIBLE
                }
            }

            else -> {
                chatActivity = this.chatActivity
                // The dialog needs the chat partner's profile and an activity that is not
                // finishing; otherwise only the popup is dismissed.
                if (chatActivity.userInfo != null) {
                    val abuseReportListener = AbuseReportListener(chatActivity)
                    if (!chatActivity.isFinishing) {
                        val dialog = Dialog(
                            chatActivity,
                            2131952807
                        )
                        dialog.setContentView(
                            LayoutInflater.from(chatActivity).inflate(2131492977, null)
                        )
                        // Back presses and outside taps do not close it; the close icon wired
                        // below dismisses it through DialogDismissListener.
                        dialog.setCancelable(false)
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        dialog.window!!.setLayout(-1, -2)
                        dialog.window?.addFlags(Int.MIN_VALUE)
                        dialog.show()

                        val text = dialog.findViewById<EditText>(R.id.edit_post)
                        val iv = dialog.findViewById<ImageView>(2131296828)
                        val tv = dialog.findViewById<TextView>(2131296451)

                        AppUtils.applyRegularFont(text)

                        iv.setOnClickListener(DialogDismissListener(dialog, 3))
                        // The submit view passes the EditText, the activity and an
                        // AbuseReportListener to ActionClickListener.
                        tv.setOnClickListener(ActionClickListener(text, 1, chatActivity, abuseReportListener))
                    }
                }
                // Non-null when reached from ChatActionListener's menu, which stores the popup
                // before wiring this listener.
                chatActivity.popupWindow!!.dismiss()
            }
        }
    }
}
