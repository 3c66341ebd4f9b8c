/*
 * Runs one live room inside LiveRoomActivity. Each step ends in a server call or an RTM message
 * whose callback writes back into the public fields. livePhase (1 watching, 2 connecting, 3
 * connected) decides what leaving or a member event does. Ticks from the java.util.Timer objects
 * and from the RTM listener are posted to the main thread through runOnMainThread, and most
 * callbacks check isGone before touching views. onViewCreated must run first because it sets
 * livePreEntity, the adapters and rtmListener. exitRoom is the single exit path, and the exiting
 * flag makes it run once.
 */
package com.sollenix.salviaplus.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.api.resp.BirthdayResp;
import com.sollenix.salviaplus.api.resp.LiveUserResp;
import com.sollenix.salviaplus.api.resp.QiniuUploadResp;
import com.sollenix.salviaplus.entity.ChatWelfareResp;
import com.sollenix.salviaplus.entity.FilterMsgBody;
import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.entity.LiveOutBody;
import com.sollenix.salviaplus.entity.LivePreEntity;
import com.sollenix.salviaplus.entity.LiveViewerEntity;
import com.sollenix.salviaplus.entity.MarkNickName;
import com.sollenix.salviaplus.entity.UpdateBody;
import com.sollenix.salviaplus.ui.activity.BaseFragment;
import com.sollenix.salviaplus.ui.activity.LiveChatActivity;
import com.sollenix.salviaplus.ui.activity.WalletActivity;
import com.sollenix.salviaplus.ui.widget.LiveMagicVoieDialog;
import com.sollenix.salviaplus.ui.widget.MyCircleImageView;

import org.json.JSONException;
import org.litepal.LitePal;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import api.ApiClient;
import api.ApiException2;
import api.ApiObserver;
import app.adapter.LiveMsgAdapter;
import app.adapter.LiveViewerAdapter;
import app.callbacks.DeferredCallback;
import app.dispatch.SwitchTask;
import app.listeners2.FollowStatusObserver;
import app.listeners2.LiveChannelClickListener;
import app.listeners2.LiveChannelClickListener2;
import app.listeners2.LiveChannelClickListener4;
import app.listeners2.LiveChannelFilterCallback;
import app.listeners2.LiveChannelListener;
import app.listeners2.LiveChannelMoreClickListener;
import app.listeners2.LiveChannelScrollListener;
import app.listeners2.LiveChannelTickRunnable;
import app.listeners2.LiveFilterCallback;
import app.listeners2.LiveRoomJoinCallback;
import app.listeners2.LiveUserInfoCallback;
import app.listeners2.FadeOutListener;
import app.tasks.DispatchRunnable;
import app.util.ImageUploader;
import app.util.LiveChatManager;
import app.util.SessionStore;
import bus.EventBus;
import callback.DataCallback;
import chat.ChatMessageListener;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import model.LiveGiftBean;
import parser.ChatWelfareParser;
import ui.clicklisteners.MixedClickListener;

/**
 * The live-room page (second page of LiveRoomActivity). It loads the signed-in user (hostUserResp)
 * and the broadcaster (targetUserResp), enters the room (live_in → LiveJoinCallback, which joins
 * the RTC engine and the RTM channel through rtmListener), and then shows the chat, the viewers,
 * gifts, notices and the mic connection with the broadcaster (connect → LiveRoomJoinCallback,
 * timed by LiveChannelDelayTask). RTM messages arrive in ChannelListener and are handled by
 * SwitchTask; the callbacks in app.listeners2 read and write the fields below.
 */
public class LiveChannelFragment extends BaseFragment {

    public static final int defaultCode = 0;

    /**
     * Request codes matched in onActivityResult. An input result brings "content" and "isSend"
     * from LiveChatActivity. A gift result brings a LiveGiftBean under "liveGiftBean".
     */
    private static final int REQUEST_GIFT = 5;
    private static final int REQUEST_INPUT = 6;
    /**
     * EventBus key: observed in onViewCreated, removed in onDestroyView, and posted by followUser
     * with the updated broadcaster after a successful follow.
     */
    private static final String FOLLOW_EVENT = "com.topapp.updateaccompany";

    /** True when the list shows its last row, so a new message may scroll it. */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        // canScrollVertically(1) is false once nothing more can scroll downward, so a list shorter
        // than its view also counts as at the bottom. A null list counts as at the bottom too.
        return recyclerView == null || !recyclerView.canScrollVertically(1);
    }

    // ---- room and users ----
    public LivePreEntity livePreEntity;
    /**
     * Replaced by the "r" argument when it is non-empty, and passed on to the wallet as its "r"
     * extra.
     */
    public String sourceTag = "livepage";
    public String logTag = "LiveChannelFragment";
    /** The channel marks of a finished connection are sent to. */
    public String liveId = "";
    /** The signed-in user, as the room knows them. */
    public LiveUserResp hostUserResp;
    /** The broadcaster of the room. */
    public LiveUserResp targetUserResp;
    /** The connect (mic) channel given by the server. */
    public String channelId = "";
    /**
     * Copied into shareLink by setTimedChat and updateChatState.
     */
    public String lastChannel = "";
    public String shareLink = "";

    // ---- state ----
    public int connectedUid;
    public String connectedAvatar = "";
    /**
     * onMemberEvent sets this to 6 just before stopConnectionSession.
     */
    public int hangupReason;
    /**
     * While true, sendTextMessage refuses to send and shows the muted toast.
     */
    public boolean isFiltering;
    /**
     * Set by applyLiveStatus: any identifier other than 0 counts as live.
     */
    public boolean isLive;
    /** 0 idle, 1 watching, 2 connecting, 3 connected. */
    public int livePhase;
    public int queuePosition;
    public double priceRatio;
    /**
     * Seconds counter: startChatTimer resets it to 0, while startDurationTimer starts it from its
     * argument, which is also kept in startSeconds.
     */
    public int durationSeconds;
    public int durationLimitSec;
    public int startSeconds;
    public boolean speakerEnabled = true;
    /**
     * When true, the end of followUser's success handler calls exitRoom("followFinish"). The flag
     * is cleared first, so a single follow triggers a single exit.
     */
    public boolean followPending;
    /**
     * Set by showJoinBanner. While it is true, onViewerEntered queues entries in joinQueue instead
     * of showing them.
     */
    public boolean msgBusy;
    /**
     * The text waiting for the filter's answer. sendTextMessage stores it before the request.
     */
    public String pendingText = "";
    /**
     * Unsent chat text, handed back to LiveChatActivity the next time the input opens.
     */
    public String draftText = "";
    public Boolean needsQuestionPage = Boolean.FALSE;
    public int joinedCount;
    public String localImagePath = "";
    /** Present for SwitchTask, which shows its toasts through the static helper. */
    public final Object toastUtil = new Object();
    /**
     * Guards exitRoom so the live_out call and the RTC leave happen once even with repeated close
     * taps.
     */
    private boolean exiting;

    // ---- timers ----
    public Timer chatTimer;
    public Timer tickTimer;
    public Timer queueTimer;
    private Timer giveTimeTimer;

    // ---- helpers ----
    public LiveChatManager rtcManager = new LiveChatManager();
    public ChannelListener rtmListener;
    public ChatMessageListener chatListener;
    public LiveMsgAdapter messageAdapter;
    public LiveViewerAdapter viewerAdapter;
    /**
     * Entry messages waiting for the join banner. FadeOutListener receives this same list and
     * takes the next entry from it.
     */
    private final LinkedList<LiveMsgEntity> joinQueue = new LinkedList<>();
    private FollowStatusObserver followObserver;

    // ---- dialogs ----
    public Dialog exitDialog;
    public Dialog closeConfirmDialog;
    public Dialog welfareDialog;
    public Dialog userProfileDialog;
    public LiveMagicVoieDialog magicVoiceDialog;
    /**
     * The TextView inside welfareDialog; both are created together on the first showWelfareDialog.
     */
    private TextView welfareText;

    // ---- views ----
    public View rootLayout;
    public RecyclerView rvMessages;
    public RecyclerView messageList;
    public RecyclerView rvViewers;
    public View noticeLayout;
    public TextView tvLiveNotice;
    public MyCircleImageView civTopAvatar;
    public TextView tvViewerCount;
    public View tvName;
    public View tvTime;
    public TextView tvLiveId;
    public TextView tvWelfare;
    public TextView tvGiveTime;
    public View layoutConnected;
    public View layoutConnecting;
    public View layoutControlsA;
    public View layoutAskBar;
    public MyCircleImageView civAnchorAvatar;
    public MyCircleImageView civGuestAvatar;
    public MyCircleImageView civDialogAvatar;
    public MyCircleImageView civFollowAvatar;
    public TextView tvConnectingHint;
    public TextView tvTimerLabel;
    public TextView tvBanner;
    public TextView tvFooterHint;
    public ImageView ivSpeakerToggle;
    public TextView tvJoinBanner;
    public ImageView ivGiftAnimation;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_live_channel, container, false);
        rootLayout = view;
        rvMessages = view.findViewById(R.id.rv_messages);
        // messageList and rvMessages refer to the same RecyclerView.
        messageList = rvMessages;
        rvViewers = view.findViewById(R.id.rv_viewers);
        noticeLayout = view.findViewById(R.id.layout_notice);
        tvLiveNotice = view.findViewById(R.id.tv_live_notice);
        civTopAvatar = view.findViewById(R.id.civ_top_avatar);
        // tvViewerCount holds the view with id tv_host_name; tvName and tvTime below hold
        // tv_follow and tv_followed.
        tvViewerCount = view.findViewById(R.id.tv_host_name);
        tvName = view.findViewById(R.id.tv_follow);
        tvTime = view.findViewById(R.id.tv_followed);
        tvLiveId = view.findViewById(R.id.tv_live_id);
        tvWelfare = view.findViewById(R.id.tv_welfare);
        tvGiveTime = view.findViewById(R.id.tv_give_time);
        layoutConnected = view.findViewById(R.id.layout_connected);
        layoutConnecting = view.findViewById(R.id.layout_connecting);
        layoutControlsA = view.findViewById(R.id.layout_controls);
        layoutAskBar = view.findViewById(R.id.layout_ask_bar);
        civAnchorAvatar = view.findViewById(R.id.civ_anchor_avatar);
        civGuestAvatar = view.findViewById(R.id.civ_guest_avatar);
        tvConnectingHint = view.findViewById(R.id.tv_connecting_hint);
        tvTimerLabel = view.findViewById(R.id.tv_timer_label);
        ivSpeakerToggle = view.findViewById(R.id.iv_speaker);
        tvJoinBanner = view.findViewById(R.id.tv_join_banner);
        ivGiftAnimation = view.findViewById(R.id.iv_gift_animation);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are optional. Without them the default sourceTag stays and an empty
        // LivePreEntity is used, so later calls on livePreEntity still have an object.
        Bundle args = getArguments();
        if (args != null) {
            String r = args.getString("r");
            if (!TextUtils.isEmpty(r)) sourceTag = r;
            livePreEntity = (LivePreEntity) args.getSerializable("liveEntity");
        }
        if (livePreEntity == null) livePreEntity = new LivePreEntity();
        // The room channel doubles as liveId, the channel that marks of a finished connection go
        // to.
        liveId = livePreEntity.getChannel();
        // The notice bar appears only when the room has notice text.
        if (!TextUtils.isEmpty(livePreEntity.getLive_notice())) {
            noticeLayout.setVisibility(View.VISIBLE);
            tvLiveNotice.setVisibility(View.VISIBLE);
            tvLiveNotice.setText(livePreEntity.getLive_notice());
        }

        rvMessages.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter = new LiveMsgAdapter(getActivity(), rvMessages);
        rvMessages.setAdapter(messageAdapter);
        rvMessages.addOnScrollListener(new LiveChannelScrollListener(this));

        rvViewers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        viewerAdapter = new LiveViewerAdapter(getActivity(), rvViewers);
        // The viewer strip is tagged with the room channel.
        viewerAdapter.setSource(livePreEntity.getChannel());
        viewerAdapter.setListener(new LiveChannelListener(this));
        rvViewers.setAdapter(viewerAdapter);

        // Created before the room loads, so the join callback can pass it to the RTM channel.
        rtmListener = new ChannelListener(this);

        // Each listener class branches on the integer it is built with. The same class does
        // different things for different kinds, so any change here must match the case inside that
        // class.
        view.findViewById(R.id.iv_close).setOnClickListener(new LiveChannelClickListener(this, 1));
        view.findViewById(R.id.iv_share).setOnClickListener(new LiveChannelClickListener(this, 0));
        view.findViewById(R.id.iv_magic_voice).setOnClickListener(new LiveChannelClickListener(this, 6));
        view.findViewById(R.id.iv_more).setOnClickListener(new LiveChannelMoreClickListener(this, 0));
        view.findViewById(R.id.iv_minimize).setOnClickListener(new LiveChannelMoreClickListener(this, 1));
        view.findViewById(R.id.tv_hangup).setOnClickListener(new LiveChannelMoreClickListener(this, 2));
        view.findViewById(R.id.iv_gift).setOnClickListener(new LiveChannelClickListener2(this, 2));
        view.findViewById(R.id.iv_recharge).setOnClickListener(new LiveChannelClickListener2(this, 4));
        view.findViewById(R.id.tv_connect).setOnClickListener(new LiveChannelClickListener4(this, 1));
        view.findViewById(R.id.tv_input).setOnClickListener(v -> openChatInput());
        civTopAvatar.setOnClickListener(new LiveChannelClickListener2(this, 1));
        // Tapping the connecting bar runs LiveChannelClickListener2 kind 0, the same action
        // showQueuePopup triggers in code.
        layoutConnecting.setOnClickListener(new LiveChannelClickListener2(this, 0));
        // The follow view uses LiveChannelClickListener4 kind 2, the same kind as the leave
        // dialog's follow-and-leave button.
        tvName.setOnClickListener(new LiveChannelClickListener4(this, 2));
        ivSpeakerToggle.setOnClickListener(new LiveChannelClickListener4(this, 3));
        // The free-time tip goes through ClickDispatcher kind 14, which is given the
        // HideTipListener wrapper instead of the fragment.
        tvGiveTime.setOnClickListener(new app.events2.ClickDispatcher(new HideTipListener(this), 14));

        followObserver = new FollowStatusObserver(this);
        // The observer must be removed in onDestroyView. Otherwise the bus keeps a reference to
        // this fragment after its view is gone.
        EventBus.observe(FOLLOW_EVENT, followObserver);

        // The room starts in the watching phase. refresh is false here, so free time is not loaded
        // during the first entry.
        livePhase = 1;
        loadRoomInfo(false);
    }

    @Override
    public void onDestroyView() {
        // Timers are cancelled before the view goes because their tasks update views.
        stopTimers();
        if (followObserver != null) EventBus.removeObserver(FOLLOW_EVENT, followObserver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data changes nothing, and the draft keeps its old
        // value.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_INPUT) {
            String content = data.getStringExtra("content");
            // Only an explicit send with non-empty text is sent. Anything else becomes the draft:
            // backing out of the input with "hi" typed leaves draftText "hi", and openChatInput
            // passes it back.
            if (data.getBooleanExtra("isSend", false) && !TextUtils.isEmpty(content)) {
                draftText = "";
                sendTextMessage(content);
            } else {
                draftText = content == null ? "" : content;
            }
        } else if (requestCode == REQUEST_GIFT) {
            LiveGiftBean gift = (LiveGiftBean) data.getSerializableExtra("liveGiftBean");
            if (gift != null) sendGiftMessage(gift);
        }
    }

    // ---- threading ----

    public void runOnMainThread(Runnable runnable) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Posting onto the UI thread also applies to timer and RTM threads.
            activity.runOnUiThread(runnable);
        } else {
            // Without an activity the runnable still runs on the main looper, so runnables must
            // check the view state themselves.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private boolean isGone() {
        // True once the fragment is detached, its activity is finishing or its view is gone.
        // Network callbacks use it to drop late answers.
        return getActivity() == null || getActivity().isFinishing() || getView() == null;
    }

    // ---- room info ----

    /**
     * Loads the signed-in user in this room (LiveUserInfoCallback), which then loads the
     * broadcaster and enters the room.
     */
    public void loadRoomInfo(boolean refresh) {
        // The signed-in account's uid; the server answers with that user's profile in this
        // channel.
        int selfUid = SessionStore.getUserAccountInfo().getUid();
        new ApiClient(0).service.getLiveUserProfile(selfUid, livePreEntity.getChannel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveUserInfoCallback(this));
        // On a refresh the free minutes are reloaded too, without opening the dialog.
        if (refresh) fetchWelfare(false);
    }

    /** Chat type 0: the user connects with the broadcaster on request, paid by the minute. */
    public void setTimedChat(boolean timed) {
        shareLink = lastChannel;
        // In a timed chat the connecting bar is shown; otherwise it is hidden. The control bar is
        // shown either way.
        layoutConnecting.setVisibility(timed ? View.VISIBLE : View.GONE);
        layoutControlsA.setVisibility(View.VISIBLE);
    }

    /** Chat type 1: the broadcaster takes viewers from a queue. */
    public void updateChatState() {
        shareLink = lastChannel;
        layoutControlsA.setVisibility(View.VISIBLE);
        loadQueue();
    }

    /** Counts the seconds spent waiting in the queue (LiveChannelTickRunnable kind 0). */
    public void startChatTimer() {
        // Cancelling the old timer first keeps two ticking tasks from adding to durationSeconds at
        // once.
        if (tickTimer != null) tickTimer.cancel();
        durationSeconds = 0;
        tickTimer = new Timer();
        // The first tick comes after 1 s, then one tick every second.
        tickTimer.schedule(new TickerTask(this), 1000L, 1000L);
    }

    /** Reads the queue of the room; its head is the viewer connected now. */
    public void loadQueue() {
        new ApiClient(0).service.getQueueList(livePreEntity.getChannel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void handleResult(@NonNull JsonObject result) {
                        if (isGone()) return;
                        // A missing, non-array or empty "items" returns silently and leaves the
                        // current guest unchanged.
                        JsonElement items = result.get("items");
                        if (items == null || !items.isJsonArray()) return;
                        JsonArray array = items.getAsJsonArray();
                        if (array.size() == 0) return;
                        JsonObject head = array.get(0).getAsJsonObject();
                        // The avatar is stored before showQueueHead so that method can load it.
                        // For items [{uid: 42, avatar: …}], connectedUid becomes 42 and, with
                        // state 0, the connected layout stays hidden.
                        if (head.has("avatar")) connectedAvatar = head.get("avatar").getAsString();
                        if (head.has("uid")) showQueueHead(head.get("uid").getAsInt(), 0);
                    }

                    @Override
                    public void handleError(@NonNull ApiException2 error) {
                    }
                });
    }

    /** Shows who is at the head of the queue; state 1 means they are connected now. */
    public void showQueueHead(int uid, int state) {
        connectedUid = uid;
        // Glide needs a context, so the avatar loads only while the fragment is attached and an
        // avatar is known.
        if (!TextUtils.isEmpty(connectedAvatar) && getContext() != null) {
            Glide.with(this).load(connectedAvatar).into(civGuestAvatar);
        }
        layoutConnected.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    public void showQueuePopup() {
        // Runs the same action as tapping the connecting bar, with rootLayout passed as the
        // clicked view.
        new LiveChannelClickListener2(this, 0).onClick(rootLayout);
    }

    // ---- connection with the broadcaster ----

    /** Asks to connect (LiveRoomJoinCallback); showPrompt shows the price dialog when coins are short. */
    public void requestConnect(boolean showPrompt) {
        // The connect request carries a freshly created LiveBody. LiveRoomJoinCallback gets
        // showPrompt so it can decide on the price dialog.
        new ApiClient(0).service.connectLive(livePreEntity.getChannel(), new com.sollenix.salviaplus.entity.LiveBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveRoomJoinCallback(this, showPrompt));
    }

    /** 1 watching, 2 connecting, 3 connected; the control bar hides while only watching. */
    public void updateLiveStatus(int status) {
        livePhase = status;
        // Status 1 hides both bars. Status 2 shows the controls and the connecting bar. Status 3
        // (or any other value) shows the controls and hides the connecting bar.
        layoutControlsA.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        layoutConnecting.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    public void applyLiveStatus(LiveMsgEntity msg) {
        if (msg == null) return;
        // The identifier is used directly as the phase. Identifier 0 sets isLive false and passes
        // 0 to updateLiveStatus, which shows the controls and hides the connecting bar.
        isLive = msg.getIdentifier() != 0;
        updateLiveStatus(msg.getIdentifier());
    }

    /** The user has become a speaker: the connection starts. */
    public void joinVideoChat() {
        livePhase = 3;
        layoutConnecting.setVisibility(View.GONE);
        layoutConnected.setVisibility(View.VISIBLE);
        // The guest slot shows the signed-in user's own avatar, since this user is the guest.
        if (hostUserResp != null && getContext() != null) {
            Glide.with(this).load(hostUserResp.getAvatar()).into(civGuestAvatar);
        }
    }

    /** Counts the connection time from start seconds (LiveChannelDelayTask, every second). */
    public void startDurationTimer(int start) {
        durationSeconds = start;
        startSeconds = start;
        // A new Timer replaces the old one; a cancelled java.util.Timer cannot schedule again.
        if (chatTimer != null) chatTimer.cancel();
        chatTimer = new Timer();
        chatTimer.schedule(new LiveChannelDelayTask(this), 1000L, 1000L);
    }

    /** A guest (maybe this user) is connected with the broadcaster (RTM type 6). */
    public void onGuestInfoReceived(LiveMsgEntity msg) {
        if (msg == null || isGone()) return;
        connectedUid = msg.getLmId();
        connectedAvatar = msg.getLmAvatar();
        // A channel already known from the connect answer is kept; the message's channel only
        // fills an empty one.
        if (TextUtils.isEmpty(channelId)) channelId = msg.getLmChannel();
        layoutConnected.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(connectedAvatar)) {
            Glide.with(this).load(connectedAvatar).into(civGuestAvatar);
        }
        // The duration timer starts from 0 only when the guest is this user and the phase is not
        // yet 3. A repeated type 6 message therefore does not restart the count.
        if (hostUserResp != null && msg.getLmId() == hostUserResp.getUid() && livePhase != 3) {
            livePhase = 3;
            startDurationTimer(0);
        }
    }

    /** RTM type 20: the connected guest changed; when it is no longer connected, the session ends. */
    public void onGuestStatusChanged(LiveMsgEntity msg) {
        if (msg == null) return;
        // Messages about anyone other than the current guest are ignored.
        if (msg.getUid() == connectedUid) {
            // If this user was the guest, the whole session is reset. For another guest only the
            // slot is cleared.
            if (hostUserResp != null && connectedUid == hostUserResp.getUid()) {
                stopConnectionSession();
            } else {
                connectedUid = 0;
                if (getView() != null) layoutConnected.setVisibility(View.GONE);
            }
        }
    }

    /** The other side ended the connection (hangupReason tells why). */
    public void stopConnectionSession() {
        resetToIdle();
    }

    /** This user ends the connection: the broadcaster is told (RTM type 7) and the room goes back to watching. */
    public void endChatSession() {
        if (hostUserResp != null) {
            // Type 7 carries this user as sender, the broadcaster as target and the mic channel,
            // then is sent through the RTC manager.
            LiveMsgEntity msg = new LiveMsgEntity();
            msg.setType(7);
            msg.setUid(hostUserResp.getUid());
            msg.setName(hostUserResp.getNickname());
            msg.setTargetUid(livePreEntity.getUid());
            msg.setLmChannel(channelId);
            attachUserInfo(msg);
            rtcManager.sendMessage(msg);
        }
        resetToIdle();
    }

    public void resetToIdle() {
        // The fields are reset before the view check, so the phase and timers are consistent even
        // without a view. The view changes and the switch to client role 2 only happen while the
        // view exists.
        livePhase = 1;
        stopTimers();
        connectedUid = 0;
        channelId = "";
        if (getView() == null) return;
        layoutConnected.setVisibility(View.GONE);
        layoutConnecting.setVisibility(View.GONE);
        tvTimerLabel.setVisibility(View.INVISIBLE);
        tvLiveId.setText("");
        rtcManager.setClientRole(2);
    }

    /** The user leaves the queue or the mic. */
    public void sendUserLeft() {
        // Computed before endChatSession because resetToIdle sets livePhase back to 1.
        boolean talked = livePhase == 3 && exitDialog != null;
        // From the connecting or connected phase the broadcaster is told via endChatSession; a
        // viewer still queuing only has the timers stopped.
        if (livePhase >= 2) {
            endChatSession();
        } else {
            stopTimers();
        }
        // The queue update with value 0 goes out in both cases; only the observer differs.
        io.reactivex.rxjava3.core.Observable<JsonObject> left = new ApiClient(0).service
                .updateQiyiQueue(new UpdateBody(livePreEntity.getChannel(), 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (talked) {
            // after a talk on the mic the server's answer opens the note for the broadcaster (liveMark)
            left.subscribe(new app.listeners2.FollowDialogCallback(this, exitDialog, 0));
            return;
        }
        left.subscribe(answerUnused());
    }

    /** The observer of a call whose answer the room doesn't use. */
    private static ApiObserver<JsonObject> answerUnused() {
        // All three methods are empty, so the request still runs but its answer and errors are
        // dropped.
        return new ApiObserver<JsonObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void handleResult(@NonNull JsonObject result) {
            }

            @Override
            public void handleError(@NonNull ApiException2 error) {
            }
        };
    }

    /** Gives up waiting after timeoutMs (QueueTimeoutTask). */
    public void startQueueTimeout(long timeoutMs) {
        if (queueTimer != null) queueTimer.cancel();
        queueTimer = new Timer();
        // A one-shot schedule: QueueTimeoutTask runs once after timeoutMs unless a new timeout or
        // stopTimers cancels it first.
        queueTimer.schedule(new QueueTimeoutTask(this), timeoutMs);
    }

    public void stopTimers() {
        // Each running timer is cancelled. Since a cancelled Timer cannot be reused, every start
        // method builds a new one.
        if (chatTimer != null) {
            chatTimer.cancel();
            chatTimer = null;
        }
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        if (queueTimer != null) {
            queueTimer.cancel();
        }
        if (giveTimeTimer != null) {
            giveTimeTimer.cancel();
            giveTimeTimer = null;
        }
    }

    /** An RTM channel member joined or left; the connected guest leaving ends the connection. */
    public void onMemberEvent(int uid) {
        // Only the current guest matters, and only while connecting or connected. A watcher
        // leaving, or the guest leaving while only watching, does nothing.
        if (uid == connectedUid && livePhase >= 2) {
            hangupReason = 6;
            stopConnectionSession();
        }
    }

    // ---- free time ----

    /** Loads the free minutes of this room; show opens the welfare dialog when there are some. */
    public void fetchWelfare(boolean show) {
        new ApiClient(0).service.getLiveChatReward(livePreEntity.getChannel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void handleResult(@NonNull JsonObject result) {
                        if (isGone()) return;
                        ChatWelfareResp resp;
                        try {
                            // A parse failure returns without touching the free-time tip.
                            resp = ChatWelfareParser.parseChatWelfare(result.toString());
                        } catch (JSONException e) {
                            return;
                        }
                        // The time is divided down to whole minutes: 150 s gives 2, while 59 s
                        // gives 0 and hides the tip.
                        int minutes = resp.getTime() / 60;
                        if (minutes <= 0) {
                            tvWelfare.setVisibility(View.GONE);
                            return;
                        }
                        // The minutes fill the free_time string resource. The same text is used
                        // for the tip and the dialog.
                        String text = String.format(getString(R.string.free_time), minutes);
                        tvWelfare.setVisibility(View.VISIBLE);
                        tvWelfare.setText(text);
                        // The dialog opens only when asked for; a refresh or queryConnectionTime
                        // only updates the tip.
                        if (show) showWelfareDialog(text);
                    }

                    @Override
                    public void handleError(@NonNull ApiException2 error) {
                    }
                });
    }

    private void showWelfareDialog(String text) {
        // The dialog and its text view are built once and reused; later calls only replace the
        // text.
        if (welfareDialog == null) {
            welfareText = new TextView(requireActivity());
            // 24 dp converted to pixels with the screen density: a density of 2.0 gives 48 px on
            // each side.
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            welfareText.setPadding(padding, padding, padding, padding);
            // Tapping the text runs LiveChannelClickListener kind 5.
            welfareText.setOnClickListener(new LiveChannelClickListener(this, 5));
            welfareDialog = new Dialog(requireActivity());
            welfareDialog.setContentView(welfareText);
        }
        welfareText.setText(text);
        // show is skipped when the dialog is already up.
        if (!welfareDialog.isShowing()) welfareDialog.show();
    }

    /** The connection time may have been extended: the free minutes are read again. */
    public void queryConnectionTime() {
        fetchWelfare(false);
    }

    /** RTM type 14: the broadcaster gave free time; the tip hides after 5 s. */
    public void showGiveTimeTip(LiveMsgEntity msg) {
        if (msg == null || isGone()) return;
        tvGiveTime.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg.getText())) tvGiveTime.setText(msg.getText());
        // Cancelling the old timer gives a newer tip its own full 5 s instead of hiding with the
        // earlier one.
        if (giveTimeTimer != null) giveTimeTimer.cancel();
        giveTimeTimer = new Timer();
        giveTimeTimer.schedule(new GiveTimeHideTask(this), 5000L);
    }

    // ---- messages ----

    /** Marks a message with the sender's badge image. */
    public void attachUserInfo(LiveMsgEntity msg) {
        if (msg == null || hostUserResp == null) return;
        // The badge comes from hostUserResp, the signed-in user, so it only belongs on messages
        // this user sends. An empty badge leaves the message unchanged.
        String badge = hostUserResp.getAllConsumptionImg();
        if (!TextUtils.isEmpty(badge)) {
            LiveMsgEntity.UserInfo info = new LiveMsgEntity.UserInfo();
            info.setLvImageUrl(badge);
            msg.setUserInfo(info);
            // The badge is written both into the nested UserInfo and onto the message itself.
            msg.setLvImageUrl(badge);
        }
    }

    /**
     * Shows a chat message: the sender's remark name is looked up first (DeferredCallback adds the
     * message to the list), and the barrage page gets it too.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void showChatMessage(LiveMsgEntity msg) {
        if (msg == null) return;
        // The remark lookup is an asynchronous LitePal query by the sender's uid. DeferredCallback
        // kind 0 receives the result and the message.
        FindMultiExecutor executor = LitePal.where("uid = ?", String.valueOf(msg.getUid())).findAsync(MarkNickName.class);
        executor.listen(new DeferredCallback(0, this, msg));
        // The chat listener gets the message right away, without waiting for the remark lookup.
        if (chatListener != null) chatListener.onMessage(msg);
    }

    /** True when the message is about this room's broadcaster or addressed to this user. */
    public boolean isTargetHost(LiveMsgEntity msg) {
        if (msg == null) return false;
        int roomUid = livePreEntity.getUid();
        // With room uid 10, a message from 10 or addressed to 10 matches. A message addressed to
        // 77 matches when the signed-in user's uid is 77.
        if (msg.getUid() == roomUid || msg.getTargetUid() == roomUid) return true;
        return hostUserResp != null && msg.getTargetUid() == hostUserResp.getUid();
    }

    /** RTM type 9: someone entered the room. */
    public void onViewerEntered(LiveMsgEntity msg) {
        if (msg == null || isGone()) return;
        // The viewer strip updates at once even when the banner has to wait.
        addViewer(msg);
        if (msgBusy) {
            joinQueue.add(msg);
        } else {
            showJoinBanner(msg);
        }
    }

    /** Adds the sender to the viewer strip unless already there. */
    public void addViewer(LiveMsgEntity msg) {
        if (msg == null || viewerAdapter == null) return;
        ArrayList<LiveViewerEntity> viewers = viewerAdapter.getViewers();
        // A linear scan over the adapter's own list. A uid already present returns, so repeated
        // entries add no duplicate avatars.
        for (LiveViewerEntity viewer : viewers) {
            if (viewer.getUid() == msg.getUid()) return;
        }
        LiveViewerEntity viewer = new LiveViewerEntity();
        viewer.setUid(msg.getUid());
        viewer.setAvatar(msg.getAvatar());
        // The adapter's list is modified in place, then the adapter is told to redraw.
        viewers.add(viewer);
        viewerAdapter.notifyDataSetChanged();
    }

    /** Fades "name joined" in and out; queued entries follow (FadeOutListener). */
    public void showJoinBanner(LiveMsgEntity msg) {
        if (msg == null || isGone()) return;
        // Stays true until FadeOutListener has worked through the queue, so new entries line up
        // behind the current banner.
        msgBusy = true;
        tvJoinBanner.setText(msg.getName());
        // Alpha is set to 0 before the view becomes visible, so the banner fades in instead of
        // flashing at full opacity.
        tvJoinBanner.setAlpha(0f);
        tvJoinBanner.setVisibility(View.VISIBLE);
        ObjectAnimator show = ObjectAnimator.ofFloat(tvJoinBanner, "alpha", 0f, 1f);
        show.setDuration(300L);
        show.addListener(new FadeOutListener(this, tvJoinBanner, joinQueue));
        show.start();
    }

    /** A gift message: it goes into the chat and its picture pops up over the room. */
    public void showGiftAnimation(LiveMsgEntity msg) {
        if (msg == null || isGone()) return;
        // The message enters the chat even without a picture. The list scrolls only if it was
        // already at the bottom.
        messageAdapter.addMessage(msg, isAtBottom(rvMessages));
        if (!msg.hasGift() || TextUtils.isEmpty(msg.getGift().getGiftUrl())) return;
        Glide.with(this).load(msg.getGift().getGiftUrl()).into(ivGiftAnimation);
        ivGiftAnimation.setVisibility(View.VISIBLE);
        ivGiftAnimation.setAlpha(1f);
        AnimatorSet set = new AnimatorSet();
        // Both axes scale together from 0.5 to 1.2 and back to 1 over 800 ms.
        set.playTogether(ObjectAnimator.ofFloat(ivGiftAnimation, "scaleX", 0.5f, 1.2f, 1f),
                ObjectAnimator.ofFloat(ivGiftAnimation, "scaleY", 0.5f, 1.2f, 1f));
        set.setDuration(800L);
        set.start();
        // The picture hides 2 s after start, regardless of later gifts.
        ivGiftAnimation.postDelayed(() -> ivGiftAnimation.setVisibility(View.GONE), 2000L);
    }

    /**
     * After joining (LiveMsgEntity) the user's own entry shows in the chat. With a reason (String)
     * the broadcaster has gone: a dialog offers to leave the room (MixedClickListener kind 7).
     */
    public void showUserProfile(Object reason) {
        if (isGone()) return;
        if (reason instanceof LiveMsgEntity) {
            // The user's own entry always scrolls the list, since the second argument is true.
            messageAdapter.addMessage((LiveMsgEntity) reason, true);
            if (chatListener != null) chatListener.onContentViewed();
            return;
        }
        // The reason text goes to MixedClickListener kind 7; null becomes "".
        String why = reason == null ? "" : reason.toString();
        // Only one dialog at a time: a second call while it shows does nothing.
        if (userProfileDialog != null && userProfileDialog.isShowing()) return;
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.dialog_live_ended_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.live_leave_confirm), null)
                .create();
        userProfileDialog = dialog;
        dialog.show();
        // The listener is attached after show because AlertDialog creates its buttons only when
        // shown. A listener set directly on the button also replaces the builder's auto-dismiss.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MixedClickListener(7, this, why));
    }

    private void openChatInput() {
        Intent intent = new Intent(requireActivity(), LiveChatActivity.class);
        // The saved draft is handed to the input screen, which returns it under the same "content"
        // key.
        intent.putExtra("content", draftText);
        startActivityForResult(intent, REQUEST_INPUT);
    }

    /** The text goes through the server's filter (LiveFilterCallback sends and shows it). */
    public void sendTextMessage(String content) {
        if (isFiltering) {
            LiveChatManager.Companion.showToast(getString(R.string.live_chat_muted));
            return;
        }
        // pendingText holds the text until LiveFilterCallback gets the filter answer.
        pendingText = content;
        new ApiClient(0).service.filterLiveMessage(new FilterMsgBody(content, livePreEntity.getChannel(), "text"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveFilterCallback(this));
    }

    private void sendGiftMessage(LiveGiftBean bean) {
        LiveMsgEntity msg = new LiveMsgEntity();
        // Type 16 marks a gift message. Count, picture, animation url and name come from the
        // chosen LiveGiftBean.
        msg.setType(16);
        LiveMsgEntity.Gift gift = new LiveMsgEntity.Gift();
        gift.setGiftCnt(bean.getGiftCount());
        gift.setGiftUrl(bean.getGiftUrl());
        gift.setSvgUrl(bean.getSvgUrl());
        gift.setGiftName(bean.getName());
        msg.setGift(gift);
        msg.setTargetUid(livePreEntity.getUid());
        // Without a loaded profile the message carries no sender.
        if (hostUserResp != null) {
            msg.setUid(hostUserResp.getUid());
            msg.setName(hostUserResp.getNickname());
            msg.setAvatar(hostUserResp.getAvatar());
        }
        attachUserInfo(msg);
        // The gift is sent to the room first, then shown locally through showGiftAnimation.
        rtcManager.sendMessage(msg);
        showGiftAnimation(msg);
    }

    /**
     * Uploads the picked picture (localImagePath); its url then goes through the filter
     * (LiveChannelFilterCallback sends and shows it).
     */
    public void uploadImageMessage() {
        if (TextUtils.isEmpty(localImagePath) || getContext() == null) return;
        // A random UUID names the upload. ImageUpload receives the result and passes the url on.
        ImageUploader.INSTANCE.uploadForumImage(requireContext(), new ImageUpload(this), localImagePath,
                UUID.randomUUID().toString());
    }

    private void sendImageUrl(String url) {
        // The picture url goes through the same filter as text, marked "image".
        new ApiClient(0).service.filterLiveMessage(new FilterMsgBody(url, livePreEntity.getChannel(), "image"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveChannelFilterCallback(this));
    }

    // ---- follow, wallet, leaving ----

    /** Follows uid; when the leave dialog asked for it (followPending) the room closes afterwards. */
    public void followUser(String uid) {
        new ApiClient(0).service.followUser(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void handleResult(@NonNull JsonObject result) {
                        if (isGone()) return;
                        // Status "0" counts as success. The broadcaster is marked as followed, and
                        // the event posted, only when the followed uid is the broadcaster.
                        JsonElement status = result.get("status");
                        if (status != null && "0".equals(status.getAsString()) && targetUserResp != null
                                && String.valueOf(targetUserResp.getUid()).equals(uid)) {
                            targetUserResp.setFollow(true);
                            EventBus.post(targetUserResp, FOLLOW_EVENT, LiveUserResp.class);
                        }
                        // followPending leads to exitRoom even when the status is not "0".
                        if (followPending) {
                            followPending = false;
                            exitRoom("followFinish");
                        }
                    }

                    @Override
                    public void handleError(@NonNull ApiException2 error) {
                        if (isGone()) return;
                        // Errors only show a toast, so followPending stays set after a failed
                        // follow.
                        LiveChatManager.Companion.showToast(error.getErrorMessage());
                    }
                });
    }

    /** Opens the wallet; from tells which prompt sent the user there. */
    public void openWallet(int from) {
        if (getActivity() == null) return;
        // Started as a plain activity, not for a result, so this fragment gets no answer back from
        // the wallet.
        Intent intent = new Intent(getActivity(), WalletActivity.class);
        intent.putExtra("r", sourceTag);
        startActivity(intent);
    }

    /**
     * The close button: a viewer who does not follow the broadcaster is asked to follow first,
     * everyone else leaves at once.
     */
    public void onCloseClick() {
        if (isGone()) return;
        // A missing broadcaster profile, or one already followed, closes the room without asking.
        if (targetUserResp == null || Boolean.TRUE.equals(targetUserResp.isFollow())) {
            exitRoom("");
            return;
        }
        if (closeConfirmDialog == null) {
            // The dialog is built once. Its button listeners are attached after the first show,
            // when the buttons exist; later taps only show it again.
            AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.live_leave_title))
                    .setMessage(getString(R.string.live_leave_message))
                    .setPositiveButton(getString(R.string.live_follow_leave), null)
                    .setNegativeButton(getString(R.string.live_leave_confirm), null)
                    .setNeutralButton(getString(R.string.live_leave_cancel), null)
                    .create();
            closeConfirmDialog = dialog;
            dialog.show();
            // The positive button follows and then leaves (kind 2, as on tvName), the negative
            // button leaves, and the neutral button cancels.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new LiveChannelClickListener4(this, 2));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new LiveChannelClickListener(this, 3));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new LiveChannelClickListener2(this, 3));
        } else if (!closeConfirmDialog.isShowing()) {
            closeConfirmDialog.show();
        }
    }

    /** Entering failed (live_in status 1/2): the room closes. */
    public void handleJoinFailure(String message) {
        // The message is not shown; the room simply closes.
        finishRoom();
    }

    public void finishRoom() {
        exitRoom("finish");
    }

    /** Leaves the room: the server is told (live_out), RTC and RTM are left and the screen closes. */
    public void exitRoom(String reason) {
        if (exiting) return;
        exiting = true;
        // Timers stop first, so no tick runs after the room is left.
        stopTimers();
        // live_out is sent only for a known channel, and its answer is dropped.
        if (livePreEntity != null && !TextUtils.isEmpty(livePreEntity.getChannel())) {
            new ApiClient(0).service.exitLive(livePreEntity.getChannel(), new LiveOutBody())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(answerUnused());
        }
        rtcManager.leaveChannel();
        FragmentActivity activity = getActivity();
        // The activity finishes only if it is still there and not already finishing.
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    // ---- nested types read by the callbacks ----

    /** The RTM channel listener of the room: messages go to SwitchTask, member events to DispatchRunnable. */
    public static final class ChannelListener implements RtmChannelListener {
        /**
         * fragment and outer refer to the same fragment.
         */
        public final LiveChannelFragment fragment;
        public final LiveChannelFragment outer;

        public ChannelListener(LiveChannelFragment fragment) {
            this.fragment = fragment;
            this.outer = fragment;
        }

        @Override
        public void onMemberCountUpdated(int memberCount) {
            // Only the member count is kept; it is not shown here.
            fragment.joinedCount = memberCount;
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            // The message is moved to the main thread and handled by SwitchTask kind 29.
            fragment.runOnMainThread(new SwitchTask(29, this, message));
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
            // Joins and leaves both go to DispatchRunnable kind 21.
            fragment.runOnMainThread(new DispatchRunnable(21, this, member));
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
            fragment.runOnMainThread(new DispatchRunnable(21, this, member));
        }
    }

    /** Target of ClickDispatcher kind 14, which hides the free-time tip. */
    public static final class HideTipListener {
        public final LiveChannelFragment liveChannelFragment;

        public HideTipListener(LiveChannelFragment fragment) {
            this.liveChannelFragment = fragment;
        }
    }

    /** Every second while waiting in the queue (LiveChannelTickRunnable kind 0). */
    public static final class TickerTask extends TimerTask {
        public final LiveChannelFragment outer;

        public TickerTask(LiveChannelFragment fragment) {
            this.outer = fragment;
        }

        @Override
        public void run() {
            // The tick itself is done on the main thread by LiveChannelTickRunnable kind 0.
            outer.runOnMainThread(new LiveChannelTickRunnable(this, 0));
        }
    }

    /** Hides the free-time tip (LiveChannelTickRunnable kind 1). */
    public static final class GiveTimeHideTask extends TimerTask {
        public final LiveChannelFragment outer;

        public GiveTimeHideTask(LiveChannelFragment fragment) {
            this.outer = fragment;
        }

        @Override
        public void run() {
            // Kind 1 of the same runnable hides the tip on the main thread.
            outer.runOnMainThread(new LiveChannelTickRunnable(this, 1));
        }
    }

    /** Gives up waiting for the broadcaster (androidx.activity.l_2, queue timeout branch). */
    public static final class QueueTimeoutTask extends TimerTask {
        public final LiveChannelFragment fragment;

        public QueueTimeoutTask(LiveChannelFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The timeout is handled on the main thread by the runnable built with kind 29.
            fragment.runOnMainThread(new androidx.activity.l_2(this, 29));
        }
    }

    /** A gift that could not be paid for: WalletDialogCallback opens the wallet for it. */
    public static final class SendGiftObserver {
        public final LiveChannelFragment fragment;

        public SendGiftObserver(LiveChannelFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Owner of a delayed refresh of the room (LiveChannelRefreshTask). */
    public static final class BarrageAdapter {
        public final LiveChannelFragment fragment;

        public BarrageAdapter(LiveChannelFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Result of the picture upload of uploadImageMessage. */
    private static final class ImageUpload implements DataCallback<QiniuUploadResp> {
        private final LiveChannelFragment fragment;

        ImageUpload(LiveChannelFragment fragment) {
            this.fragment = fragment;
        }

        public void onStart() {
            // A loading dialog appears only while the fragment still has its view.
            if (!fragment.isGone()) fragment.showLoadingDialog();
        }

        public void onSuccess(QiniuUploadResp result) {
            // The dialog is dismissed first, so it closes even when the answer is dropped.
            fragment.dismissDialog();
            // An upload without a url, or one that finishes after the view is gone, is not sent.
            if (fragment.isGone() || result == null || TextUtils.isEmpty(result.getUrl())) return;
            fragment.sendImageUrl(result.getUrl());
        }

        public void onResult(QiniuUploadResp result) {
            // Both result methods lead to onSuccess, so whichever one the uploader calls gives the
            // same handling.
            onSuccess(result);
        }

        public void onResult(BirthdayResp result) {
            // Only a BirthdayResp that is actually a QiniuUploadResp is forwarded; any other is
            // ignored.
            if (result instanceof QiniuUploadResp) onSuccess((QiniuUploadResp) result);
        }

        public void onError(ApiException2 error) {
            fragment.dismissDialog();
            // The error toast is skipped once the view is gone, but the dialog is still dismissed.
            if (!fragment.isGone()) LiveChatManager.Companion.showToast(error.getErrorMessage());
        }

        public void onFailure(ApiException2 error) {
            // onFailure is handled exactly like onError.
            onError(error);
        }

        public void onComplete() {
            // Each ending callback closes the loading dialog.
            fragment.dismissDialog();
        }

        public void onFinish() {
            fragment.dismissDialog();
        }
    }
}
