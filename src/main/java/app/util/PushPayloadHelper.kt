/*
 * Prepares push fields on an IM message. Image and audio messages get a localized push text, while
 * other types keep theirs. A non-empty stored "nim_accid" goes into the push payload as
 * "sessionid".
 */
package app.util

import android.text.TextUtils
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import java.util.HashMap

class PushPayloadHelper {

    companion object {
        val instance: PushPayloadHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PushPayloadHelper() }

        fun setPushInfo(message: IMMessage) {
            when (message.msgType) {
                MsgTypeEnum.image -> message.pushContent =
                    MyApplication.getInstance().getString(R.string.push_content_image)

                MsgTypeEnum.audio -> message.pushContent =
                    MyApplication.getInstance().getString(R.string.push_content_audio)

                else -> {}
            }
            var pushPayload = message.pushPayload
            // A null payload is replaced by a new map and written back in every case, so the
            // message ends with an empty map when no accid is stored.
            if (pushPayload == null) {
                pushPayload = HashMap()
            }
            if (!TextUtils.isEmpty(PrefsManager.getInstance().getString("nim_accid"))) {
                pushPayload["sessionid"] = PrefsManager.getInstance().getString("nim_accid").toString()
            }
            message.pushPayload = pushPayload
        }
    }
}
