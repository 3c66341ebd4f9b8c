/*
 * Keeps the open chat list in step with message updates from the NIM SDK. Each event for the
 * activity's current session is matched by uuid against the adapter's items, and the matching item
 * gets the new message and a redrawn row. Null events, other sessions and uuids not in the list
 * change nothing.
 */
package com.sollenix.salviaplus.ui.activity

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salviaplus.entity.NewImChatBean
import java.io.Serializable

class ChatMessageObserver(internal val activity: NewImChatActivity) : Observer<IMMessage>, Serializable {

    // Replaces the matching item of the current session with the updated message and redraws it
    override fun onEvent(imMessage: IMMessage?) {
        if (imMessage != null && imMessage.sessionId == activity.sessionId) {
            var imChatBean: NewImChatBean? =
                activity.adapter?.messages?.firstOrNull { it.message?.uuid == imMessage.uuid }

            if (imChatBean != null) {
                // The position found here is what notifyItemChanged needs, so only that row is
                // rebound and not the whole list.
                val index = activity.adapter?.messages?.indexOf(imChatBean)
                if (index != null) {
                    imChatBean = activity.adapter?.messages?.get(index)
                    imChatBean?.message = imMessage
                    activity.adapter?.notifyItemChanged(index)
                }
            }
        }

    }
}
