/*
 * Handles the request that sends an SMS login code. A loading dialog shows on start. On success
 * the countdown starts, and if the screen is still open and the reply has a non-empty data string,
 * that string is decoded as a JSON payload whose ticket is stored on the activity. On failure the
 * countdown stops and the error code picks the dialog: 400 shows a dialog wired to
 * LoginFinishListener, 428 shows a confirm dialog, and any other code shows a plain message.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import api.ApiException2
import api.ApiObserver
import app.listeners.DispatchAdapter
import app.ui.MessageDialog
import app.util.DismissClickListener
import app.util.JsonPayloadUtils
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import dialog.ConfirmDialogHelper
import org.json.JSONObject
import ui.clicklisteners.MixedClickListener

class LoginErrorCallback(
    private val activity: LoginActivity
) : ApiObserver<JsonObject>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(response: JsonObject) {
        activity.dismissLoadingDialog()
        activity.binding.countdown.start()
        if (!activity.isFinishing) {
            if (response.has("data")) {
                // data must be a JSON primitive, because Gson's asString fails on objects and
                // arrays.
                val decodedTicket = response.get("data").asString
                if (!TextUtils.isEmpty(decodedTicket)) {
                    // 解码票据数据并提取 ticket 字段
                    val msgData = JsonPayloadUtils.decodePayload(decodedTicket)
                    // A payload without a ticket field gives an empty ticket instead of throwing.
                    activity.ticket = JSONObject(msgData).optString("ticket")
                    // 显示发送短信验证码成功消息
                    activity.showMessage(activity.resources.getString(R.string.send_sms_code_success_tip))
                }
            }
        }
    }

    override fun handleError(e: ApiException2) {
        activity.dismissLoadingDialog()
        // Once the activity is finishing, only the loading dialog is dismissed; the countdown and
        // all dialogs are skipped.
        if (activity.isFinishing) return
        activity.binding.countdown.stop()
        when (e.code) {
            400 -> {
                val dismissListener = LoginFinishListener(activity)
                if (!activity.isFinishing) {
                    // Full-width dialog whose confirm button finishes the activity
                    val dialog = Dialog(activity, 2131952807)
                    val view = LayoutInflater.from(activity).inflate(2131492956, null)
                    dialog.setContentView(view)
                    dialog.window!!.setLayout(-1, -2)
                    dialog.window?.addFlags(Int.MIN_VALUE)
                    val closeIcon = view.findViewById<ImageView>(2131296828)
                    val confirmText = view.findViewById<TextView>(2131297639)
                    closeIcon.setOnClickListener(DismissClickListener(dialog, 1))
                    confirmText.setOnClickListener(MixedClickListener(11, dialog, dismissListener))
                    dialog.show()
                }
            }
            428 -> {
                ConfirmDialogHelper.show(
                    activity,
                    e.message,
                    activity.resources.getString(R.string.alert_button_tip),
                    DispatchAdapter(activity, 10)
                )
            }
            else -> {
                // Any other code, unknown ones included, shows the exception's message in a
                // MessageDialog.
                MessageDialog(activity, e.message).show()
            }
        }
    }
}
