/*
 * Handles the voice-connection status response for VoiceActivity and ignores it when the activity
 * is finishing. Status 0 polls again; -1 and 3 leave the call. Status 4 shows the server message
 * or a default toast, hides connectedLayout and leaves. Status 1 toasts any message and cancels
 * with code 7. Any other status shows any message and leaves. A request error cancels with code 1,
 * and an unparsable body throws an unchecked exception.
 */
package com.sollenix.salviaplus.ui.activity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import api.ApiException2;
import api.ApiObserver;

import parser.ChatWelfareParser;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.entity.VoiceConnectedEntity;

import org.json.JSONException;

public final class VoiceConnectCallback extends ApiObserver {
    public final VoiceActivity activity;

    public VoiceConnectCallback(VoiceActivity voiceActivity) {
        this.activity = voiceActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void handleResult(@NonNull Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        VoiceActivity voiceActivity = this.activity;
        if (!voiceActivity.isFinishing()) {
            VoiceConnectedEntity e;
            try {
                e = ChatWelfareParser.parseVoiceConnected(jsonObject.toString());
            } catch (JSONException e2) {
                throw new RuntimeException(e2);
            }
            // Status 0 is the only case that keeps the call going, by asking VoiceActivity to poll
            // the status again.
            if (e.getStatus() == 0) {
                voiceActivity.pollCallStatus();
            } else if (e.getStatus() == -1 || e.getStatus() == 3) {
                voiceActivity.exitCall();
            } else if (e.getStatus() == 4) {
                if (TextUtils.isEmpty(e.getMsg())) {
                    voiceActivity.showToast(voiceActivity.getResources().getString(2131886177));
                } else {
                    voiceActivity.showMessage(e.getMsg());
                }
                voiceActivity.connectedLayout.setVisibility(8);
                voiceActivity.exitCall();
            } else if (e.getStatus() == 1) {
                if (!TextUtils.isEmpty(e.getMsg())) {
                    voiceActivity.showToast(e.getMsg());
                }
                // Status 1 ends through cancelCall rather than exitCall, with code 7 and a reason
                // text naming this request.
                voiceActivity.cancelCall(7, "getVoiceConnected status 1");
            } else {
                if (!TextUtils.isEmpty(e.getMsg())) {
                    voiceActivity.showMessage(e.getMsg());
                }
                voiceActivity.exitCall();
            }
        }
    }

    @Override
    public final void handleError(@NonNull ApiException2 apiException) {
        this.activity.cancelCall(1, "getVoiceConnected exception");
    }
}
