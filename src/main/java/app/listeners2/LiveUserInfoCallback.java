/*
 * Handles the host user's profile reply, the first step of the chain that leads to
 * LiveFollowInfoCallback and then LiveJoinCallback. It stores the parsed host and its share URL on
 * the fragment and requests the target user's profile. It then sets up timed chat from the host's
 * chat type.
 */
package app.listeners2;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.api.resp.LiveUserResp;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import api.ApiClient;
import api.ApiException2;
import api.ApiObserver;
import app.util.LiveChatManager;
import app.util.SessionStore;
import parser.ChatWelfareParser;

public final class LiveUserInfoCallback extends ApiObserver {
    public final LiveChannelFragment fragment;
    public LiveUserInfoCallback(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {}

    @Override
    public void handleResult(@NonNull Object res) {
        JsonObject json=(JsonObject) res;
        LiveChannelFragment f = fragment;
        if (f.getActivity() == null || f.getActivity().isFinishing())
            return;

        LiveUserResp hostResp = ChatWelfareParser.parseLiveUser(json.toString());
        f.hostUserResp = hostResp;
        f.lastChannel = hostResp.getShare_url();

        // A channel uid of 0 falls back to the logged-in account's uid; for example, uid 0 with
        // account uid 42 requests profile 42.
        int followUid = f.livePreEntity.getUid() == 0
                ? SessionStore.getUserAccountInfo().getUid()
                : f.livePreEntity.getUid();

        new ApiClient(0).service
                .getLiveUserProfile(followUid, f.livePreEntity.getChannel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveFollowInfoCallback(f));

        // Chat type 0 turns timed chat off. Type 1 seeds queuePosition from chat_short_min, starts
        // the timer and refreshes the chat state. Any other type changes nothing.
        if(hostResp.getChat_type()==0){
            f.setTimedChat(false);
        }
        if (hostResp.getChat_type() == 1) {
            f.queuePosition = hostResp.getChat_short_min();
            f.startChatTimer();
            f.updateChatState();
        }

    }


    /**
     * Errors only show a toast; the follow-info and join requests are not made.
     */
    @Override
    public void handleError(@NonNull ApiException2 error) {
        LiveChannelFragment f = fragment;
        if (f.getActivity() == null || f.getActivity().isFinishing())
            return;
        LiveChatManager.showToast(f.getActivity().getString(2131886640));
    }
}
