/*
 * Reports restriction events for a LiveChannelFragment through its LiveChatManager. Errors become
 * toasts, and gift states become LiveMsgEntity messages addressed to a target user.
 */
package app.listeners2;

import androidx.annotation.NonNull;

import app.util.LiveChatManager;
import api.ApiException2;
import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;
import listeners.RestrictionListener;

public final class LiveChannelListener implements RestrictionListener {
    public final LiveChannelFragment fragment;

    public LiveChannelListener(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    public final void handleMessage(@NonNull ApiException2 error) {
        LiveChatManager liveChatManager = this.fragment.rtcManager;
        String message = error.getMessage();
        liveChatManager.getClass();
        // The toast shows the exception's message, which Throwable allows to be null.
        LiveChatManager.showToast(message);
    }

    public final void sendGiftMessage(int targetUid, int action, boolean enabled) {
        LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
        liveMsgEntity.setTargetUid(targetUid);
        // Action 1 maps to type 11 when enabled and to 13 when not, and action 2 maps to 12. Any
        // other action leaves the type unset, but the message is still sent.
        if (action != 1) {
            if (action == 2) {
                liveMsgEntity.setType(12);
            }
        } else if (enabled) {
            liveMsgEntity.setType(11);
        } else {
            liveMsgEntity.setType(13);
        }
        this.fragment.rtcManager.sendMessage(liveMsgEntity);
    }
}
