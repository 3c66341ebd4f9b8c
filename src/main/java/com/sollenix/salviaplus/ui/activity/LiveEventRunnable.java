/*
 * Handles an RTC engine event carrying two integers, code and extra, on the screen selected by
 * kind. Kind 0 passes the offline user to VoiceActivity.handleUserOffline. Any other kind acts
 * only when the live channel fragment has a non-positive durationSeconds and is in livePhase 2: it
 * ends or resets the session, or, when code is 2 and extra is 1, connects the guest by video or by
 * a chat message, depending on the host's chat type.
 */
package com.sollenix.salviaplus.ui.activity;

import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import io.agora.rtc.IRtcEngineEventHandler;

import app.listeners2.LiveChannelRtcEventHandler;

public final class LiveEventRunnable implements Runnable {
    public final int kind;

    public final IRtcEngineEventHandler handler;

    public final int code;

    public final int extra;

    public LiveEventRunnable(IRtcEngineEventHandler handler, int code, int extra, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public final void run() {
        VoiceActivity activity;

        final int code = this.code;
        switch (kind) {
            case 0: {
                VoiceActivity.VoiceEventHandler wrapper = (VoiceActivity.VoiceEventHandler) this.handler;
                activity = wrapper.activity;
                // code is the uid that went offline and extra the engine's reason.
                VoiceActivity.handleUserOffline(activity, code, this.extra);

            }
            break;
            default: {
                boolean bool = false;
                LiveChannelFragment fragment = ((LiveChannelRtcEventHandler) handler).fragment;
                // A positive durationSeconds stops all handling here; zero or a negative value
                // lets the phase check run.
                if (!(fragment.durationSeconds > 0)) {
                    if (fragment.livePhase == 2) {
                        // Only the pair code 2 with extra 1 counts as success; code 2 with extra
                        // 3, or any code 1, takes the failure branch.
                        if (code == 2 && this.extra == 1) bool = true;
                        if (!bool) {
                            // On failure, chat type 0 ends the chat session and any other type
                            // resets the fragment to idle.
                            if (fragment.hostUserResp.getChat_type() == 0) {
                                fragment.endChatSession();
                            } else {
                                fragment.resetToIdle();
                            }
                        } else if (fragment.hostUserResp.getChat_type() == 1) {
                            fragment.joinVideoChat();
                            fragment.startDurationTimer(0);
                            fragment.showQueueHead(fragment.connectedUid, 1);
                        } else {
                            // Any other chat type builds a type 6 message with the host's uid,
                            // name, avatar and this channel, sends it through rtcManager and also
                            // hands it to the local guest-info handler.
                            LiveMsgEntity entity = new LiveMsgEntity();
                            entity.setType(6);
                            entity.setUid(fragment.hostUserResp.getUid());
                            entity.setLmId(fragment.hostUserResp.getUid());
                            entity.setName(fragment.hostUserResp.getNickname());
                            entity.setLmChannel(fragment.channelId);
                            entity.setLmAvatar(fragment.hostUserResp.getAvatar());
                            // attachUserInfo runs before sendMessage, so the extra user info is on
                            // the entity before it is sent.
                            fragment.attachUserInfo(entity);
                            fragment.rtcManager.sendMessage(entity);
                            fragment.onGuestInfoReceived(entity);
                        }
                    }
                }
            }
            break;
        }

    }
}
