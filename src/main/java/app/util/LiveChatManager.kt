/*
 * Manages a live room: it holds the video engine and its surface, keeps a queue of sent chat
 * messages, and talks to the messaging channel through RtmManager. toJson serializes an outgoing
 * entity, sendMessage queues the entity and sends the JSON on the current channel, with result
 * actions bound to this manager and entity. leaveChannel tears down both sides. It leaves and
 * releases the messaging channel, then leaves the video channel, destroys the engine and clears
 * rtcEngine. After that, setClientRole takes its no-engine path and returns -1. Errors are shown
 * to the user with toasts instead of being thrown.
 */
package app.util

import android.text.TextUtils
import android.view.SurfaceView
import android.widget.Toast
import app.rtm.RtmManager
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.ui.activity.IntegerFunction1
import com.sollenix.salviaplus.ui.activity.VoiceNullFunction0
import io.agora.rtc.RtcEngine
import io.agora.rtm.SendMessageOptions
import java.io.Serializable
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONObject

/**
 * @ClassName LiveChatManager
 * @Description 实时通讯管理器
 */
class LiveChatManager : Serializable {

    @JvmField
    var surfaceView: SurfaceView? = null
    @JvmField
    var rtcEngine: RtcEngine? = null//视频SDK引擎
    /**
     * Entities are appended under the lock in sendMessage before the send is issued, so entries
     * stay here whatever the send's outcome.
     */
    val messages = LinkedList<LiveMsgEntity>()//聊天内容的消息队列

    companion object {
        @JvmStatic
        fun showToast(text: String?) {
            // Null or empty text shows nothing, and the toast uses the application context, not an
            // activity.
            if (TextUtils.isEmpty(text)) {
                return
            }
            val toast = Toast.makeText(MyApplication.getInstance().applicationContext, text, Toast.LENGTH_LONG)
            toast.show()
        }

        /**
         * 将实时消息对象转化成JSON字符串
         */
        fun toJson(msgOrderEntity: LiveMsgEntity?): String {
            // A null entity gives an empty string instead of a JSON object.
            if (msgOrderEntity == null) {
                return ""
            }
            val jMessage = JSONObject()
            try {
                jMessage.put("type", msgOrderEntity.type)
                jMessage.put("name", msgOrderEntity.name)
                jMessage.put("text", msgOrderEntity.text)
                jMessage.put("imgUrl", msgOrderEntity.imgUrl)
                jMessage.put("avatar", msgOrderEntity.avatar)
                // Id fields equal to 0 are left out, so for example uid 0 produces no uid key at
                // all.
                if (msgOrderEntity.uid != 0) {
                    jMessage.put("uid", msgOrderEntity.uid)
                }
                if (msgOrderEntity.targetUid != 0) {
                    jMessage.put("targetUid", msgOrderEntity.targetUid)
                }
                if (msgOrderEntity.lmId != 0) {
                    jMessage.put("lmId", msgOrderEntity.lmId)
                }
                // userInfo is written even when it ends up empty. A blank lvImageUrl gives {}, and
                // fanLevel is added only together with an image URL and only when it is positive.
                if (msgOrderEntity.userInfo != null) {
                    val jUserInfo = JSONObject()
                    if (!TextUtils.isEmpty(msgOrderEntity.userInfo.lvImageUrl)) {
                        jUserInfo.put("lvImageUrl", msgOrderEntity.userInfo.lvImageUrl)
                        if (msgOrderEntity.userInfo.fanLevel > 0) {
                            jUserInfo.put("fanLevel", msgOrderEntity.userInfo.fanLevel)
                        }
                    }
                    jMessage.put("userInfo", jUserInfo)
                }
                jMessage.put("lmAvatar", msgOrderEntity.lmAvatar)
                jMessage.put("lmChannel", msgOrderEntity.lmChannel)
                jMessage.put("identifier", msgOrderEntity.identifier)
                jMessage.put("liveLMDuartionTime", msgOrderEntity.liveLMDuartionTime)
                jMessage.put("lvImageUrl", msgOrderEntity.lvImageUrl)
                if (msgOrderEntity.hasGift()) {
                    val jGift = JSONObject()
                    jGift.put("giftUrl", msgOrderEntity.gift.giftUrl)
                    jGift.put("svgUrl", msgOrderEntity.gift.svgUrl)
                    jGift.put("giftCnt", msgOrderEntity.gift.giftCnt)
                    jGift.put("giftName", msgOrderEntity.gift.giftName)
                    jMessage.put("gift", jGift)
                }
                if (msgOrderEntity.liveLMFreeTime > 0) {
                    jMessage.put("liveLMFreeTime", msgOrderEntity.liveLMFreeTime)
                }
                // A null or empty audience omits the key. Otherwise each user becomes {uid,
                // avatar}, and a zero uid is dropped for that user.
                if (msgOrderEntity.audience != null && msgOrderEntity.audience.size > 0) {
                    val jAudience = JSONArray()
                    for (user in msgOrderEntity.audience) {
                        val jUser = JSONObject()
                        if (user.uid != 0) {
                            jUser.put("uid", user.uid)
                        }
                        jUser.put("avatar", user.avatar)
                        jAudience.put(jUser)
                    }
                    jMessage.put("audience", jAudience)
                }
            } catch (e: Exception) {
                // A failure here stops further fields from being added, but the fields put so far
                // are still returned as the JSON string.
                e.printStackTrace()
            }

            return jMessage.toString()
        }
    }

    fun setClientRole(role: Int): Int {
        // With no engine, this shows a toast and returns -1 without calling the SDK; let turns the
        // Unit result of showToast into -1.
        val rtcEngine = rtcEngine ?: return showToast(MyApplication.getInstance().getString(R.string.live_room_set_anchor_erro_broadcast)).let { -1 }
        val requestCode = rtcEngine.setClientRole(role)
        // A negative code from the engine is shown as an error toast and is also returned
        // unchanged to the caller.
        if (requestCode < 0) {
            LiveChatManager.showToast(MyApplication.getInstance().getString(R.string.live_room_set_anchor_erro))
        }
        return requestCode
    }

    fun leaveChannel() {
        // With no engine, the messaging channel is not left either; the method only shows a toast.
        if (rtcEngine == null) {
            showToast(MyApplication.getInstance().getString(R.string.live_room_close_erro_channel))
            return
        }
        //离开聊天频道并释放
        val requestCode = 2
        val rtmManager = RtmManager.getInstance()
        // Both result actions carry request code 2, and release is called right after leave is
        // requested, without waiting for either callback.
        val actionSuccess = VoiceNullFunction0(requestCode)
        val actionFail = IntegerFunction1(requestCode)
        rtmManager.channel?.leave(RtmManager.JoinCallback(actionSuccess, actionFail))
        RtmManager.getInstance().channel?.release()
        //离开视频通话频道
        rtcEngine?.leaveChannel()
        // destroy is called on the class, not on the instance. Nulling the field afterwards sends
        // later setClientRole and leaveChannel calls down their no-engine paths.
        RtcEngine.destroy()
        rtcEngine = null
    }

    /**
     * 发送聊天内容
     */
    fun sendMessage(msgOrderEntity: LiveMsgEntity) {
        // Locking on this keeps building, queueing and sending together, so the order in messages
        // matches the order in which sends are issued.
        synchronized(this) {
            val message = toJson(msgOrderEntity)

            val outgoingMessage = MyApplication.getRtmClient().createMessage()
            outgoingMessage.text = message

            messages.add(msgOrderEntity)

            val rtmManager = RtmManager.getInstance()
            // Each action receives this manager and the entity, which ties every send result to
            // the message it belongs to.
            val listener = RtmManager.JoinCallback(SendSuccessAction(this, msgOrderEntity),
                SendFailureAction(this, msgOrderEntity))
            // With no active channel, the ?. call skips the send, but the entity stays queued.
            rtmManager.channel?.sendMessage(outgoingMessage,
                SendMessageOptions(),
                listener)
        }
    }

}
