/*
 * Observer of the join request for the live room. onStart shows a loading dialog, and both result
 * and error close it. A result is parsed into a LiveQiangEntity, and its string status picks the
 * path. Status "0" stores time, price and channel, then starts a one-to-one connection for
 * chat_type 0 or sends a type 21 invite message for any other chat_type. Status "7" offers a
 * recharge dialog when prompting is enabled. Other statuses show the server message. Errors show
 * the error message as a toast.
 */
package app.listeners2;

import android.view.View;

import androidx.annotation.NonNull;

import api.ApiException2;
import api.ApiObserver;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.entity.LiveQiangEntity;
import com.sollenix.salviaplus.entity.VoiceConnectedEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;
import com.sollenix.salviaplus.ui.fragment.LiveChannelReloadTask;

import app.util.DialogHelper;
import app.util.LiveChatManager;

import java.util.Timer;

import org.json.JSONException;

import parser.ChatWelfareParser;

/**
 * 进入直播间
 */
public final class LiveRoomJoinCallback extends ApiObserver {
    public final LiveChannelFragment fragment;
    /**
     * Only controls whether status "7" shows the price dialog; when false that status does
     * nothing.
     */
    public final boolean showPrompt;

    public LiveRoomJoinCallback(LiveChannelFragment fragment, boolean showPrompt) {
        this.fragment = fragment;
        this.showPrompt = showPrompt;
    }

    @Override
    public final void onStart() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        fragment.showLoadingDialog();
    }

    @Override
    public final void handleResult(@NonNull Object obj) {
        JsonObject r = (JsonObject) obj;
        // The loading dialog is closed before the activity check, so it is not left open when the
        // activity is finishing.
        fragment.dismissDialog();
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        LiveQiangEntity entity;
        try {
            // A body that fails to parse is rethrown as an unchecked RuntimeException wrapping the
            // JSONException.
            entity = ChatWelfareParser.parseLiveQiang(r.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (entity.getRecharge_config() != null) {
            VoiceConnectedEntity connectConditionConfig = new VoiceConnectedEntity();
            connectConditionConfig.setRecharge_config(entity.getRecharge_config());
        }
        // Statuses are compared as strings.
        switch (entity.getStatus()) {
            case "0" -> {
                // 正常
                fragment.durationLimitSec = entity.getTime();
                fragment.priceRatio = entity.getPrice();
                fragment.channelId = entity.getChannel();
                if (fragment.hostUserResp.getChat_type() == 0) {
                    if (fragment.targetUserResp == null || fragment.hostUserResp == null)
                        return;
                    // Both analytics events are logged without parameters.
                    AppsFlyerLib.getInstance().logEvent(fragment.getActivity(), "af_achievement_unlocked", null);
                    FirebaseAnalytics.getInstance(fragment.getActivity()).logEvent("achievement_unlocked", null);
                    Glide.with(fragment.getActivity()).load(fragment.targetUserResp.getAvatar()).centerCrop().into(fragment.civAnchorAvatar);
                    Glide.with(fragment.getActivity()).load(fragment.hostUserResp.getAvatar()).centerCrop().into(fragment.civGuestAvatar);

                    fragment.tvLiveId.setText(fragment.getActivity().getString(R.string.st_waiting_to_connected));
                    fragment.tvWelfare.setVisibility(View.GONE);
                    fragment.layoutConnected.setVisibility(View.GONE);
                    // The phase is set to 2 just before the check, so the else branch runs and
                    // layoutControlsA becomes visible.
                    fragment.livePhase = 2;
                    fragment.layoutConnecting.setVisibility(View.VISIBLE);
                    if (fragment.livePhase == 1) {
                        fragment.layoutControlsA.setVisibility(View.GONE);
                    } else {
                        fragment.layoutControlsA.setVisibility(View.VISIBLE);
                    }
                    // Any earlier timer is cancelled and replaced, because a cancelled
                    // java.util.Timer cannot take new tasks; only one reload task is left pending.
                    if (fragment.chatTimer != null)
                        fragment.chatTimer.cancel();
                    fragment.chatTimer = new Timer();
                    LiveChannelReloadTask task = new LiveChannelReloadTask(fragment);
                    // LiveChannelReloadTask runs once, 5000 ms later, on the timer's own thread.
                    fragment.chatTimer.schedule(task, 5000L);
                    // Role 1 is the Agora broadcaster role. If the engine rejects it, the role
                    // goes back to 2 (audience) and the chat session is ended.
                    int result = fragment.rtcManager.setClientRole(1);
                    if (result < 0) {
                        fragment.rtcManager.setClientRole(2);
                        fragment.endChatSession();
                    }
                } else {
                    // For other chat types the host is announced with a type 21 message carrying
                    // the channel and consumption image.
                    if (fragment.hostUserResp == null)
                        return;
                    LiveMsgEntity chatMessageEntity = new LiveMsgEntity();
                    chatMessageEntity.setUid(fragment.hostUserResp.getUid());
                    chatMessageEntity.setAvatar(fragment.hostUserResp.getAvatar());
                    chatMessageEntity.setName(fragment.hostUserResp.getNickname());
                    chatMessageEntity.setLmChannel(fragment.channelId);
                    chatMessageEntity.setLvImageUrl(fragment.hostUserResp.getAllConsumptionImg());
                    chatMessageEntity.setType(21);
                    fragment.rtcManager.sendMessage(chatMessageEntity);
                }
            }
            case "7" -> {
                // 钱不够
                if (showPrompt) {
                    fragment.durationLimitSec = entity.getTime();
                    fragment.priceRatio = entity.getPrice();
                    // NoMoneyCallback wraps this observer so it can reach the fragment when the
                    // user chooses to recharge.
                    DialogHelper.showPriceDialog(fragment.getActivity(), "-1", fragment.getActivity().getString(R.string.st_enough_coins), new NoMoneyCallback(this));
                }
            }
            default -> {
                // 其他
                LiveChatManager.showToast(entity.getMsg());
                // Besides the toast, chat_type 1 also updates the live status to 2.
                if (fragment.hostUserResp.getChat_type() == 1) {
                    fragment.updateLiveStatus(2);
                }
            }
        }
    }

    @Override
    public final void handleError(@NonNull ApiException2 e) {
        // The loading dialog is closed even when the activity is gone; the toast needs a live
        // activity.
        fragment.dismissDialog();
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        LiveChatManager.showToast(e.getErrorMessage());
    }
}
