/*
 * Runs one RTC engine callback, and its kind decides which screen handles it. Kind 0 treats the
 * handler as a VoiceActivity.VoiceEventHandler and ends the call on code 5. Any other kind treats
 * it as a LiveChannelRtcEventHandler and, depending on the code, ignores it, opens a user profile
 * or leaves the room.
 */
package com.sollenix.salviaplus.ui.activity;

import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import io.agora.rtc.IRtcEngineEventHandler;

import app.listeners2.LiveChannelRtcEventHandler;
import app.util.ToastHelper;

public final class EngineEventRunnable implements Runnable {
    /**
     * kind must match the handler's real type, or the cast in run throws ClassCastException.
     */
    public final int kind;

    public final IRtcEngineEventHandler handler;

    public final int code;

    public EngineEventRunnable(IRtcEngineEventHandler handler, int code, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.code = code;
    }

    @Override
    public final void run() {
        final int code = this.code;
        switch (kind) {
            case 0: {
                VoiceActivity.VoiceEventHandler wrapper = (VoiceActivity.VoiceEventHandler) this.handler;
                // For the voice call, only code 5 has an effect; other codes do nothing.
                if (code == 5) {
                    VoiceActivity activity = wrapper.activity;
                    // finishing and isFinishing keep the call from being finished and announced
                    // twice.
                    if (!activity.isFinishing() && !activity.getFinishing()) {
                        activity.exitCall();

                        ToastHelper.showToast(activity, activity.getResources().getString(2131886505));
                    }
                }
            }
            break;
            default: {
                LiveChannelRtcEventHandler rtcHandler = (LiveChannelRtcEventHandler) this.handler;
                LiveChannelFragment fragment = rtcHandler.fragment;

                // The reason passed on is the code with a fixed prefix, so code 7 gives "yuyin_7".
                String reason = "yuyin_" + code;

                // Skips the event when the fragment is detached (getActivity is null) or its
                // activity is finishing, and for codes 0 and 5.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && code != 0 && code != 5) {
                    switch (code) {
                        // These codes need no handling
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 17:
                        case 18:
                            break;
                        // Code 123 opens the user profile instead of leaving; every code not
                        // listed here exits the room with the reason.
                        case 123:
                            fragment.showUserProfile(reason);
                            break;
                        default:
                            fragment.exitRoom(reason);
                    }
                }
            }
        }

    }
}
