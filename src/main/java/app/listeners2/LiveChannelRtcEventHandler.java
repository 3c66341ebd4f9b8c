/*
 * Receives Agora RTC engine callbacks for the live channel. Most callbacks call the base method
 * and then pass their arguments to the fragment's runOnMainThread in a small Runnable, so UI work
 * does not happen in the callback itself. Role changes, errors, a lost connection, a channel join,
 * a user going offline and the start of remote video are handled this way. A rejoin instead builds
 * and sends a type 17 message at once. Leaving the channel and a user joining only call the base
 * method.
 */
package app.listeners2;

import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.activity.EngineEventRunnable;
import com.sollenix.salviaplus.ui.activity.LiveEventRunnable;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import android.view.SurfaceView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public final class LiveChannelRtcEventHandler extends IRtcEngineEventHandler {
    public final LiveChannelFragment fragment;

    public LiveChannelRtcEventHandler(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
        // The old and new roles are passed on with kind 1 for main-thread handling.
        fragment.runOnMainThread(new LiveEventRunnable(this, oldRole, newRole, 1));
    }

    @Override
    public final void onError(int err) {
        super.onError(err);
        // The error code is passed on with kind 1.
        fragment.runOnMainThread(new EngineEventRunnable(this, err, 1));
    }

    @Override
    public final void onConnectionLost() {
        super.onConnectionLost();
        // The lost connection is handled by ActionRunnable kind 1 on the main thread.
        fragment.runOnMainThread(new ActionRunnable(this, 1));
    }

    @Override
    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        // Channel name and uid are handed to MessageSendTask on the main thread.
        fragment.runOnMainThread(new MessageSendTask(this, channel, uid));
    }

    @Override
    public final void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);
    }

    @Override
    public final void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        String TAG = fragment.logTag;
        LiveMsgEntity chatMessageEntity = new LiveMsgEntity();
        // The type 17 message carries the host's name, uid and avatar, with the uid from this
        // callback as its target, and is sent directly from the callback.
        chatMessageEntity.setType(17);
        chatMessageEntity.setName(fragment.hostUserResp.getNickname());
        chatMessageEntity.setUid(fragment.hostUserResp.getUid());
        chatMessageEntity.setTargetUid(uid);
        chatMessageEntity.setAvatar(fragment.hostUserResp.getAvatar());
        fragment.attachUserInfo(chatMessageEntity);
        fragment.rtcManager.sendMessage(chatMessageEntity);
    }

    @Override
    public final void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
    }

    @Override
    public final void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);
        // Agora reason 2 means the user switched to audience; that case is not treated as the user
        // leaving.
        if (reason == 2) return;
        fragment.runOnMainThread(new UserOfflineRunnable(this, uid, reason));
    }

    @Override
    public final void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        // Only state 1 sets up a renderer; other states leave the current surface in place.
        if (state == 1)
            fragment.runOnMainThread(() -> showRemoteVideo(uid));
    }

    /** The broadcaster's video is drawn into a new surface, which the activity then shows. */
    private void showRemoteVideo(int uid) {
        // This runs later on the main thread, so the activity and engine are checked again.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        RtcEngine engine = fragment.rtcManager.rtcEngine;
        if (engine == null) return;
        // Each call makes a new surface, attaches it to the remote uid with render mode 1, and
        // replaces the surface held by rtcManager.
        SurfaceView view = RtcEngine.CreateRendererView(fragment.getActivity());
        engine.setupRemoteVideo(new VideoCanvas(view, 1, uid));
        fragment.rtcManager.surfaceView = view;
        // The listener first receives the surface and is then told to hide the cover.
        if (fragment.chatListener != null) {
            fragment.chatListener.onSurfaceReady(view);
            fragment.chatListener.onCoverHidden();
        }
    }
}
