/*
 * Receives an API result carrying a "filter_content" URL and turns it into a type 1 chat message.
 * The message takes the host's name and uid when known, uses livePhase as its identifier and gets
 * user info attached. It is sent through rtcManager and then shown locally. onStart and
 * handleError are empty, so a failed request shows nothing.
 */
package app.listeners2;

import androidx.annotation.NonNull;

import api.ApiException2;
import api.ApiObserver;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

public final class LiveChannelFilterCallback extends ApiObserver {
    public final LiveChannelFragment fragment;

    public LiveChannelFilterCallback(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() { }

    @Override
    public final void handleResult(@NonNull Object obj) {
        JsonObject r = (JsonObject) obj;
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        String url = r.get("filter_content").getAsString();
        // A null URL is stored as an empty string.
        if (url == null) url = "";
        LiveMsgEntity chatMessageEntity = new LiveMsgEntity();
        chatMessageEntity.setType(1);
        chatMessageEntity.setImgUrl(url);
        if (fragment.hostUserResp != null) {
            chatMessageEntity.setName(fragment.hostUserResp.getNickname());
            chatMessageEntity.setUid(fragment.hostUserResp.getUid());
        }
        chatMessageEntity.setIdentifier(fragment.livePhase);
        fragment.attachUserInfo(chatMessageEntity);
        fragment.rtcManager.sendMessage(chatMessageEntity);
        // The type was set to 1 above, so the message is shown unless attachUserInfo changes the
        // type to 4.
        if (chatMessageEntity.getType() != 4) {
            fragment.showChatMessage(chatMessageEntity);
        }
    }

    @Override
    public final void handleError(@NonNull ApiException2 e) { }
}
