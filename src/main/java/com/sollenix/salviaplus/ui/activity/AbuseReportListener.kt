package com.sollenix.salviaplus.ui.activity

import api.ApiClient
import com.sollenix.salviaplus.entity.AbuseBody
import app.util.InputCallback

class AbuseReportListener(
    private val activity: NewImChatActivity
) : InputCallback {

    override fun onSend(content: String) {
        // With no chat partner loaded, nothing is reported.
        val userInfo = activity.userInfo ?: return
        val targetId = userInfo.uid.toString()
        val payload = AbuseBody(content)

        // The report targets the partner's uid as a string, and AddBlacklistCallback handles the
        // response.
        ApiClient(0).service
            .reportUser(targetId, payload)
            .f(ob.a_2.b)
            .c(ab.b.a())
            .d(AddBlacklistCallback(activity))
    }
}
