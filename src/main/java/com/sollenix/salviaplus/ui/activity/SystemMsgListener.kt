/*
 * Connects the system-message adapter's clicks to SystemMsgActivity. A tap opens the message's
 * link tagged with the activity's category, and a long press asks for confirmation before acting
 * on that message.
 */
package com.sollenix.salviaplus.ui.activity

import android.net.Uri
import android.text.TextUtils
import app.adapter.SysMessageAdapter
import app.util.AppUtils
import app.util.ConfirmListener
import app.util.DialogHelper

class SystemMsgListener(
    private val activity: SystemMsgActivity
) : SysMessageAdapter.MessageActionListener {

    override fun onMessageClick(uri: String) {
        // Taps on messages without a link are ignored.
        if (TextUtils.isEmpty(uri)) {
            return
        }
        val activity = this.activity
        val appendRefParam = AppUtils.appendRefParam(
            uri,
            activity.category
        )
        // The uri, with the category ref added by appendRefParam, goes through Uri.parse and is
        // then opened as a deep link.
        val parse = Uri.parse(appendRefParam).toString()
        AppUtils.openDeepLink(
            activity,
            parse
        )
    }

    override fun onMessageLongClick(position: Int, id: String) {
        val activity = this.activity
        val string = activity.resources.getString(2131886302)
        DialogHelper.showMessageDialog(
            activity,
            string,
            1,
            object : ConfirmListener {
                override fun onConfirm() {
                    val activity1 = this@SystemMsgListener.activity
                    // Set before the call so lastId already holds the pressed position when
                    // loadMessagesByType is invoked.
                    activity1.lastId = position
                    SystemMsgActivity.loadMessagesByType(
                        activity1,
                        id
                    )
                }
            }
        )
    }
}
