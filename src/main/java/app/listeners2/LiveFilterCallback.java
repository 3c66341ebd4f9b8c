/*
 * Finishes sending a chat message in a LiveChannelFragment once the server returns the filtered
 * text. It builds a type-0 LiveMsgEntity from "filter_content", sends it through rtcManager, shows
 * it locally and clears pendingText. Start and error events are ignored.
 */
package app.listeners2;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.api.resp.LiveUserResp;
import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import api.ApiException2;
import api.ApiObserver;

public final class LiveFilterCallback extends ApiObserver {
    public final LiveChannelFragment fragment;

    public LiveFilterCallback(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    @Override // api.ApiObserver
    public final void handleError(@NonNull ApiException2 error) {
    }

    @Override // api.ApiObserver
    public final void onStart() {
    }

    @Override // api.ApiObserver
    public final void handleResult(@NonNull Object t) {
        JsonObject jsonObject = (JsonObject) t;
        LiveChannelFragment liveChannelFragment = this.fragment;
        // When the activity is gone or finishing, nothing is sent or shown.
        if (liveChannelFragment.getActivity() == null || liveChannelFragment.getActivity().isFinishing()) {
            return;
        }
        // The response must contain "filter_content", since get returns null for an absent key.
        String asString = jsonObject.get("filter_content").getAsString();
        if (asString == null) {
            asString = "";
        }
        int code = LiveChannelFragment.defaultCode;
        LiveMsgEntity liveMsgEntity = new LiveMsgEntity();
        liveMsgEntity.setType(0);
        liveMsgEntity.setText(asString);
        LiveUserResp liveUserResp = liveChannelFragment.hostUserResp;
        // Without hostUserResp the message carries no uid or name before attachUserInfo runs.
        if (liveUserResp != null) {
            liveMsgEntity.setUid(liveUserResp.getUid());
            liveMsgEntity.setName(liveChannelFragment.hostUserResp.getNickname());
        }
        liveMsgEntity.setIdentifier(liveChannelFragment.livePhase);
        liveChannelFragment.attachUserInfo(liveMsgEntity);
        liveChannelFragment.rtcManager.sendMessage(liveMsgEntity);
        liveChannelFragment.showChatMessage(liveMsgEntity);
        // pendingText is cleared only on a result, so an error or an early return leaves the
        // pending text in place.
        liveChannelFragment.pendingText = "";
    }
}
