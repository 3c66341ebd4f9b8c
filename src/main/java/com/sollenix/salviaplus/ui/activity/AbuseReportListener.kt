/*
 * Sends the user's abuse report about the chat partner to the server. onSend wraps the typed text
 * in an AbuseBody and runs the request on the io scheduler. AddBlacklistCallback handles the
 * result on the main thread.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import api.ApiClient
import com.sollenix.salviaplus.entity.AbuseBody
import app.util.InputCallback

class AbuseReportListener(
    private val activity: NewImChatActivity
) : InputCallback {

    override fun onSend(content: String) {
        // Nothing is sent while the activity has no user info loaded.
        val userInfo = activity.userInfo ?: return
        val targetId = userInfo.uid.toString()
        val payload = AbuseBody(content)

        ApiClient(0).service
            .reportAbuse(targetId, payload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddBlacklistCallback(activity))
    }
}
