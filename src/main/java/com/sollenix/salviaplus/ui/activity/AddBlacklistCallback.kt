/*
 * Handles the server's reply to a request that blocks the chat partner. On success it shows a tip
 * and, outside dev builds, adds the session to the NIM blacklist. That step uses
 * BlockUserCallback, which closes the chat.
 */
package com.sollenix.salviaplus.ui.activity

import android.widget.Toast
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.sollenix.salviaplus.R
import app.common.DisplayUtils

class AddBlacklistCallback(private val chatActivity: NewImChatActivity) :
    ApiObserver<Any>() {
    override fun onStart() {
    }

    override fun handleError(e: ApiException2) {
        val chatActivity = chatActivity
        // Returns without a toast once the chat is finishing, so no toast is shown for a closing
        // screen.
        if (chatActivity.isFinishing()) {
            return
        }
        Toast.makeText(chatActivity, e.message, Toast.LENGTH_SHORT).show()
    }

    override fun handleResult(data: Any) {
        // The cast assumes the API always delivers a Gson JsonObject; any other type throws
        // ClassCastException.
        val `object` = data as JsonObject
        val chatActivity = chatActivity
        if (chatActivity.isFinishing()) {
            return
        }
        // A status string of "0" counts as success; any other value shows the server's own
        // "message" text instead.
        val status = `object`["status"].getAsString()
        if ("0" == status) {
            Toast.makeText(
                chatActivity, chatActivity.getString(R.string.blocked_tip),
                Toast.LENGTH_SHORT
            ).show()
            // In dev builds only the tip is shown, so the chat stays open and the NIM blacklist is
            // left unchanged.
            if (!DisplayUtils.isDev) {
                NIMClient.getService(FriendService::class.java).addToBlackList(
                    chatActivity.sessionId
                ).setCallback(
                    BlockUserCallback(chatActivity)
                )
            }
        } else {
            Toast.makeText(chatActivity, `object`["message"].getAsString(), Toast.LENGTH_SHORT)
                .show()
        }
    }
}
