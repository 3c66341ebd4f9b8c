/*
 * Handles the profile reply for the channel's target user and then starts the join request. On
 * success it parses the JSON into a LiveUserResp, stores it on the fragment, loads the avatar with
 * Glide, shows the nickname, reveals one of the two follow views and sets the name view's click
 * handler. It then calls enterLive for the channel and hands the reply to LiveJoinCallback, so in
 * this path the join is requested only after the profile has loaded.
 */
package app.listeners2;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonObject;
import com.sollenix.salviaplus.api.resp.LiveUserResp;
import com.sollenix.salviaplus.ui.activity.MultiActionClickListener;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import api.ApiClient;
import api.ApiException2;
import api.ApiObserver;
import app.util.LiveChatManager;
import parser.ChatWelfareParser;

public final class LiveFollowInfoCallback extends ApiObserver {
    public final LiveChannelFragment fragment;

    public LiveFollowInfoCallback(LiveChannelFragment chatroomActivity) {
        this.fragment = chatroomActivity;
    }

    @Override
    public void onStart() {}

    @Override
    public void handleResult(Object res) {
        JsonObject json =(JsonObject) res;
        LiveChannelFragment f = fragment;
        // A finished or detached screen, or a null body, stops here before any view is touched.
        if (f.getActivity() == null || f.getActivity().isFinishing() || json == null) return;
        LiveUserResp targetResp = ChatWelfareParser.parseLiveUser(json.toString());
        f.targetUserResp = targetResp;
        ((RequestBuilder) Glide.with(f.getContext()).load(targetResp.getAvatar()).centerCrop()).into(f.civTopAvatar);

        f.tvViewerCount.setText(targetResp.getNickname());
        // A followed target reveals the time view, otherwise the name view; the other view keeps
        // whatever visibility it already had.
        if (targetResp.isFollow())
            f.tvTime.setVisibility(View.VISIBLE);
        else
            f.tvName.setVisibility(View.VISIBLE);

        f.tvName.setOnClickListener(
                new MultiActionClickListener( 4, f, targetResp));

        if (f.targetUserResp != null){
            new ApiClient(0).service
                    .enterLive(f.livePreEntity.getChannel()) .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LiveJoinCallback(f));
        }
    }

    /**
     * Errors show a message to the user; the enterLive request is not made.
     */
    @Override
    public void handleError(@NonNull ApiException2 error) {
        LiveChannelFragment f = fragment;
        if (f.getActivity() == null || f.getActivity().isFinishing()) return;
        LiveChatManager.showToast(f.getActivity().getString(2131886640));
    }
}
