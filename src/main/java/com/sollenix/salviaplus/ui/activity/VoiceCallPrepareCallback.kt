/*
 * Handles the prepare reply for an outgoing voice call. The parsed status decides whether to end
 * the call, start it or ask for a recharge. Starting it sends an RTM invitation carrying caller
 * details, and a one-second counter task runs alongside a 40-second timeout.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.TextUtils
import android.widget.Toast
import api.ApiException2
import api.ApiObserver
import app.rtm.RtmManager
import app.util.SessionStore
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.VoiceConnectedEntity
import com.sollenix.salviaplus.entity.VoicePrepareEntity
import java.math.BigDecimal
import java.util.Timer
import org.json.JSONException
import parser.ChatWelfareParser as EntityParser

class VoiceCallPrepareCallback(private val voiceActivity: VoiceActivity) : ApiObserver<Any>() {
    override fun onStart() {
    }

    override fun handleError(e: ApiException2) {
        val voiceActivity = voiceActivity
        if (voiceActivity.isFinishing()) {
            return
        }
        // An HTTP 429 reply adds the account-status toast; every error ends the call.
        if (e.code == 429) {
            voiceActivity.showToast(voiceActivity.getResources().getString(R.string.account_status))
        }
        voiceActivity.exitCall()
    }

    override fun handleResult(data: Any) {
        val `object` = data as JsonObject
        val voiceActivity = voiceActivity
        if (voiceActivity.isFinishing()) {
            return
        }
        val preEntity: VoicePrepareEntity
        try {
            preEntity = EntityParser.parseVoicePrepare(`object`.toString())
        } catch (e: JSONException) {
            // A malformed reply is rethrown unchecked rather than handled here.
            throw java.lang.RuntimeException(e)
        }
        val rechargeEntity = VoiceConnectedEntity()
        rechargeEntity.setRecharge_config(preEntity.getRecharge_config())
        // Token, channel and peer token are stored before the peerUid check, so they are kept even
        // when the method returns early.
        voiceActivity.extraValue = preEntity.getToken()
        voiceActivity.channelName = preEntity.getChannel()
        // The channel is also copied into the app-wide voice request, with a null channel stored
        // as "".
        if (MyApplication.getInstance().getVoiceRequire() != null) {
            MyApplication.getInstance().getVoiceRequire().channelName = voiceActivity.channelName ?: ""
        }
        voiceActivity.toToken = preEntity.getToToken()
        if (TextUtils.isEmpty(voiceActivity.peerUid)) {
            return
        }
        when (preEntity.getStatus()) {
            // Each of these statuses shows the server message, if any, and ends the call.
            4, 2, 5, 6, 1, -1 -> {
                if (!TextUtils.isEmpty(preEntity.getMsg())) {
                    voiceActivity.showToast(preEntity.getMsg())
                }
                voiceActivity.exitCall()
                return
            }
            0 -> {
                startCall(voiceActivity, preEntity)
                return
            }
            3 -> {
                // When callResult is 1, the call ends instead of asking for a recharge.
                if (voiceActivity.callResult == 1) {
                    voiceActivity.exitCall()
                    return
                }

                //recharge
                val amount = BigDecimal(
                    voiceActivity.price / 100.0 *
                        (5 - voiceActivity.freeChatCount).toDouble()
                ).subtract(BigDecimal(voiceActivity.rate.toDouble()))
                    .setScale(0, BigDecimal.ROUND_UP).toString()
                // The amount is price/100 × (5 − freeChatCount) − rate, rounded up to a whole
                // number. Example: price 1550, freeChatCount 4, rate 0 gives 15.5 × 1 − 0 = 15.5,
                // which is sent as "16".
                voiceActivity.startPayment(
                    1, voiceActivity.getResources().getString(R.string.recharge_message), amount
                )
            }
            else -> {
                if (!TextUtils.isEmpty(preEntity.getMsg())) {
                    voiceActivity.showToast(preEntity.getMsg())
                }
                voiceActivity.exitCall()
            }
        }
    }

    private fun startCall(activity: VoiceActivity, preEntity: VoicePrepareEntity) {
        // An empty channel cannot carry an invitation, so the else branch cancels with code 7.
        if (!TextUtils.isEmpty(preEntity.getChannel())) {
            val channelName = preEntity.getChannel()
            // Builds the invitation content: caller avatar, token, nickname and consumption data,
            // plus postId only when it is set. It is serialized to JSON with Gson.
            val `object` = HashMap<String, Any?>()
            `object`["avatar"] = activity.myPhoto
            `object`["toToken"] = activity.toToken
            `object`["nickname"] = SessionStore.person.getName()

            `object`["user_consumption_level"] = preEntity.getUser_consumption_level()
            `object`["all_consumption_img"] = preEntity.getAll_consumption_img()

            if (!TextUtils.isEmpty(activity.postId)) {
                `object`["postId"] = activity.postId
            }
            val json = Gson().toJson(`object`)
            // 创建通话邀请。
            val rtmManager = RtmManager.getInstance()
            // The call manager is created on first use, so later calls reuse it.
            if (rtmManager.callManager == null) {
                rtmManager.initCallManager()
            }
            val invitation = rtmManager.callManager?.createLocalInvitation(activity.peerUid)
            val callState = rtmManager.invitationHolder
            // The invitation is kept in the shared invitationHolder so other code can reach the
            // pending call.
            callState.localInvitation = invitation
            invitation?.setChannelId(channelName)
            callState.localInvitation?.setContent(json)
            val localInvitation = callState.localInvitation
            if (localInvitation != null) {
                // Passes a CancelCallback whose second action cancels the call with code 7 and
                // "send error".
                rtmManager.callManager?.sendLocalInvitation(
                    localInvitation,
                    RtmManager.CancelCallback(
                        { },
                        rtmManager,
                        { activity.cancelCall(7, "send error") })
                )
            }
            activity.ringInterval = preEntity.getWallet_time()
            // An existing timer is reused, so the counter task is scheduled on it again rather
            // than on a new timer.
            if (activity.hangupTimer == null) {
                activity.hangupTimer = Timer()
            }
            // VoiceCounterTask runs immediately and then every 1000 ms.
            activity.hangupTimer?.schedule(VoiceCounterTask(activity), 0, 1000)
            // onCallTimeout runs after 40000 ms (40 s) on the activity's handler.
            activity.handler.postDelayed({ activity.onCallTimeout(preEntity) }, 40000)
        } else {
            Toast.makeText(
                activity, voiceActivity.getResources().getString(R.string.channel_server_error),
                Toast.LENGTH_SHORT
            ).show()
            activity.cancelCall(7, "channel is null")
        }
    }
}
