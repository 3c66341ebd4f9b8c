/*
 * Loads the chat partner's profile into the chat screen. The Gson reply is re-parsed with org.json
 * into a NeteaseUserResp, including the optional chat, divination and asker identities. The result
 * is stored as the activity's userInfo and then drives the name, price, header, avatar, adapter
 * flags and wallet banner. A loading dialog is shown on start and dismissed on both error and
 * success.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import api.ApiException2
import api.ApiObserver
import app.util.FirstChargeFetcher
import app.util.SessionStore
import app.util.loadImage
import com.google.gson.JsonObject
import com.sollenix.salviaplus.api.resp.MasterOrderResp
import com.sollenix.salviaplus.api.resp.NeteaseUserResp
import com.sollenix.salviaplus.entity.AccompanyChatEntity
import com.sollenix.salviaplus.entity.DivinationEntity
import bus.EventBus
import org.json.JSONObject

class ChatUserInfoCallback(private val chatActivity: NewImChatActivity) : ApiObserver<Any>() {
    override fun onStart() {
        chatActivity.showLoadingDialog()
    }

    override fun handleError(e: ApiException2) {
        chatActivity.dismissLoadingDialog()
    }

    override fun handleResult(data: Any) {
        val `object` = data as JsonObject
        val chatActivity = chatActivity
        chatActivity.dismissLoadingDialog()
        val userEntity = NeteaseUserResp()
        // The object is converted to org.json through its string form, so the opt* getters can be
        // used. These return 0 or "" for missing keys instead of throwing.
        val json = JSONObject(`object`.toString())
        // With no "user" key, the entity keeps its defaults, and the UI below is still filled from
        // it.
        if (json.has("user")) {
            // has() only checks that the key exists. If its value is not a JSON object,
            // optJSONObject returns null and !! throws NullPointerException. The same holds for
            // the other !! lookups below.
            val user = json.optJSONObject("user")!!
            userEntity.setUid(user.optInt("id"))
            userEntity.setStatus(user.optInt("status"))
            userEntity.setAvatar(user.optString("avatar"))
            userEntity.setNickname(user.optString("nickname"))
            // is_busy is true only when the value is 1; chat_switch below is true only when its
            // value is 0.
            if (user.has("is_busy")) {
                userEntity.setIs_busy(user.optInt("is_busy") == 1)
            }
            if (user.has("chat_switch")) {
                userEntity.setChat_switch(user.optInt("chat_switch") == 0)
            }
            if (user.has("uri")) {
                userEntity.setUri(user.optString("uri"))
            }
            if (user.has("identities")) {
                val identities = user.optJSONObject("identities")!!
                if (identities.has("chat")) {
                    val chat = identities.optJSONObject("chat")!!
                    val chatEntity = AccompanyChatEntity()
                    chatEntity.setOpenChat(chat.optInt("status") == 1)
                    // The price is divided by 100, so 1500 becomes 15.0 and 1999 becomes 19.99; a
                    // missing price gives NaN.
                    chatEntity.setPrice(chat.optDouble("price") / 100.0)
                    if (chat.has("tags")) {
                        val tags = chat.optJSONArray("tags")!!
                        val tagList = ArrayList<String>()
                        for (i in 0 until tags.length()) {
                            tagList.add(tags.optString(i))
                        }
                        chatEntity.setTags(tagList)
                    }
                    userEntity.setChatEntity(chatEntity)
                }
                if (identities.has("divination")) {
                    val divination = identities.optJSONObject("divination")!!
                    val masterEntity = DivinationEntity()
                    masterEntity.setEndTime(divination.optInt("end_time"))
                    masterEntity.setSerName(divination.optString("ser_name"))
                    masterEntity.setOrderId(divination.optString("order_id"))
                    masterEntity.setStatus(divination.optInt("status"))
                    masterEntity.setMsg(divination.optString("msg"))
                    masterEntity.setMark(divination.optInt("is_mark") == 1)
                    // The order list is set only when asking_service is a non-empty array;
                    // otherwise it is left untouched.
                    if (divination.has("asking_service")) {
                        val services = divination.optJSONArray("asking_service")
                        if (services != null && services.length() > 0) {
                            val orderList = ArrayList<MasterOrderResp>()
                            for (i in 0 until services.length()) {
                                val order = MasterOrderResp()
                                val orderJson = services.optJSONObject(i)!!
                                order.setOrderId(orderJson.optString("order_id"))
                                order.setServerName(orderJson.optString("ser_name"))
                                orderList.add(order)
                            }
                            masterEntity.setOrderList(orderList)
                        }
                    }
                    userEntity.setMasterEntity(masterEntity)
                }
                if (identities.has("asker")) {
                    val asker = identities.optJSONObject("asker")!!
                    val askerEntity = DivinationEntity()
                    askerEntity.setEndTime(asker.optInt("end_time"))
                    askerEntity.setSerName(asker.optString("ser_name"))
                    askerEntity.setOrderId(asker.optString("order_id"))
                    askerEntity.setStatus(asker.optInt("status"))
                    askerEntity.setMsg(asker.optString("msg"))
                    askerEntity.setMark(asker.optInt("is_mark") == 1)
                    userEntity.setAskerEntity(askerEntity)
                }
            }
        }
        // For this one uid, the input bar is hidden so no message can be typed.
        if (userEntity.getUid() == 10001) {
            chatActivity.binding.inputBar.setVisibility(View.GONE)
        }
        // userInfo must be set before the lines below, because they read it back through
        // userInfo!!.
        chatActivity.userInfo = userEntity
        chatActivity.binding.nameText.setText(userEntity.getNickname())
        if (chatActivity.userInfo!!.getChatEntity() != null) {
            chatActivity.binding.timeText.setText(
                java.lang.String.valueOf(chatActivity.userInfo!!.getChatEntity().getPrice())
            )
        }
        // isPaused is only ever set to true here. When there is no chat identity, it keeps
        // whatever value it had before.
        if (chatActivity.userInfo!!.getChatEntity() != null) {
            chatActivity.isPaused = chatActivity.userInfo!!.getChatEntity() != null
        }
        // The adapter's muted flag mirrors isPaused, and its pendingPosition receives the
        // partner's uid; both are skipped if there is no adapter yet.
        chatActivity.adapter?.muted = chatActivity.isPaused
        val master_id: Int = chatActivity.userInfo!!.getUid()
        chatActivity.adapter?.pendingPosition = master_id
        // The header shows only for a paused chat that is not a service chat; in every other case
        // it is hidden.
        if (chatActivity.isPaused && !chatActivity.isService) {
            chatActivity.binding.headerLayout.setVisibility(View.VISIBLE)
        } else {
            chatActivity.binding.headerLayout.setVisibility(View.GONE)
        }
        chatActivity.binding.listFooterLayout.setVisibility(View.VISIBLE)
        val avatar = chatActivity.userInfo?.getAvatar()
        // The avatar is not loaded into a destroyed activity.
        if (avatar != null && !chatActivity.isDestroyed()) {
            chatActivity.binding.avatarImage.loadImage(avatar)
        }
        // For these three uids, the first-charge fetch and the wallet listener are skipped.
        if (10002 != chatActivity.userInfo!!.getUid() && 241666 != chatActivity.userInfo!!.getUid() && 5007 != chatActivity.userInfo!!.getUid()) {
            // During first charge the offer is fetched; otherwise the floating banner is hidden.
            if (SessionStore.isFirstCharge()) {
                FirstChargeFetcher.instance
                    .fetchFirstCharge(FirstChargeCallback2(chatActivity))
            } else {
                chatActivity.hideFloatingBanner()
            }
            // Each "updateWalletLayout" event triggers ChatRefreshCallback, with the activity
            // passed as the observer's owner.
            EventBus.observe(
                "updateWalletLayout",
                chatActivity,
                ChatRefreshCallback(chatActivity)
            )
        }
        // The chat limit is loaded and the list scrolled only after the profile is applied, so
        // both see the new userInfo.
        chatActivity.loadChatLimit()
        chatActivity.scrollToBottom()
    }
}
