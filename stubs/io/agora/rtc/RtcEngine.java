// Stand-in for Agora RTC's RtcEngine (v3 API): no audio or video moves; the engine keeps its settings and the channel it is in, and reports join, leave and role changes to its event handler on the main thread.
// setupRemoteVideo was added for app/listeners2/LiveChannelRtcEventHandler (the broadcaster's video view);
// remoteVideoStarted is the remote side's hook that starts that view's video (the server stand-in's live rooms call it
// for their broadcaster, so a viewer joining the room's channel gets the broadcaster's video).
// setLocalVoiceChanger was added for unnamed/DispatchHandler2 kind 18 (the live room's voice effect list).
// remoteUserJoined stands for the other side joining a channel (a paid call's advisor and the backend's call monitor, VoiceActivity).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

public class RtcEngine {
    /** Agora's error codes, returned negated. */
    private static final int ERR_INVALID_ARGUMENT = 2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    private static final int CLIENT_ROLE_BROADCASTER = 1;
    private static final int CLIENT_ROLE_AUDIENCE = 2;

    private static RtcEngine instance;
    /** The other users in each channel (remoteUserJoined), by channel name. */
    private static final java.util.Map<String, java.util.Set<Integer>> REMOTE_USERS = new java.util.HashMap<>();
    /** The other users sending video in each channel (remoteVideoStarted), by channel name. */
    private static final java.util.Map<String, java.util.Set<Integer>> REMOTE_VIDEO = new java.util.HashMap<>();

    private final IRtcEngineEventHandler handler;
    private final Random random = new Random();
    private String token;
    private String channel;
    private int uid;
    private int clientRole = CLIENT_ROLE_AUDIENCE;
    private int channelProfile;
    private int audioProfile;
    private int audioScenario;
    private boolean audioEnabled = true;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean dualStream;
    private boolean previewing;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private boolean defaultRouteToSpeakerphone;
    private int recordingVolume = 100;
    private int playbackVolume = 100;
    private int volumeIndicationInterval;
    private int localVoiceChanger;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private final java.util.Map<Integer, VideoCanvas> remoteCanvases = new java.util.HashMap<>();

    private RtcEngine(RtcEngineConfig config) {
        this.handler = config.mEventHandler;
    }

    /** One engine per process: a new one replaces any engine not yet destroyed. */
    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config == null || config.mContext == null || TextUtils.isEmpty(config.mAppId)) {
            throw new IllegalArgumentException("RtcEngine needs a context and an app id");
        }
        instance = new RtcEngine(config);
        return instance;
    }

    /** Leaves the channel without a callback and drops the engine. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.channel = null;
            instance = null;
        }
    }

    /** The view a video is drawn into; described as "Video", so a screen's printout shows where one plays. */
    public static SurfaceView CreateRendererView(Context context) {
        SurfaceView view = new SurfaceView(context);
        view.setContentDescription("Video");
        return view;
    }

    private void post(Runnable runnable) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** optionalUid 0 lets the engine pick one. */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -ERR_JOIN_CHANNEL_REJECTED;
        }
        this.token = token;
        this.channel = channelName;
        this.uid = optionalUid != 0 ? optionalUid : 1 + random.nextInt(Integer.MAX_VALUE - 1);
        final String joined = channelName;
        final int joinedUid = uid;
        final long start = SystemClock.elapsedRealtime();
        post(() -> handler.onJoinChannelSuccess(joined, joinedUid, (int) (SystemClock.elapsedRealtime() - start)));
        synchronized (RtcEngine.class) {
            for (int remote : REMOTE_USERS.getOrDefault(channelName, java.util.Collections.emptySet())) {
                post(() -> handler.onUserJoined(remote, 0));
            }
            for (int remote : REMOTE_VIDEO.getOrDefault(channelName, java.util.Collections.emptySet())) {
                if (videoEnabled) {
                    post(() -> handler.onRemoteVideoStateChanged(remote, 1, 0, 0));
                }
            }
        }
        return 0;
    }

    /**
     * Another user (the advisor's phone, the backend's call monitor) joins channelName. The engine
     * reports it at once when it is in that channel, or when it joins the channel later. Returns
     * whether it was reported at once.
     */
    public static boolean remoteUserJoined(String channelName, int remoteUid) {
        final RtcEngine engine;
        synchronized (RtcEngine.class) {
            REMOTE_USERS.computeIfAbsent(channelName, c -> new java.util.LinkedHashSet<>()).add(remoteUid);
            engine = instance;
        }
        if (engine == null) {
            return false;
        }
        synchronized (engine) {
            if (!channelName.equals(engine.channel)) {
                return false;
            }
            engine.post(() -> engine.handler.onUserJoined(remoteUid, 0));
            return true;
        }
    }

    /**
     * A remote user in channelName starts sending video (e.g. the broadcaster of a live room): an
     * engine in that channel with video enabled reports state 1 (starting) for it, at once or when
     * it joins the channel later. Returns whether it was reported at once.
     */
    public static boolean remoteVideoStarted(String channelName, int remoteUid) {
        final RtcEngine engine;
        synchronized (RtcEngine.class) {
            REMOTE_VIDEO.computeIfAbsent(channelName, c -> new java.util.LinkedHashSet<>()).add(remoteUid);
            engine = instance;
        }
        if (engine == null) {
            return false;
        }
        synchronized (engine) {
            if (!channelName.equals(engine.channel) || !engine.videoEnabled) {
                return false;
            }
            engine.post(() -> engine.handler.onRemoteVideoStateChanged(remoteUid, 1, 0, 0));
            return true;
        }
    }

    public synchronized int leaveChannel() {
        if (channel != null) {
            channel = null;
            post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
    }

    public synchronized int renewToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return -ERR_INVALID_ARGUMENT;
        }
        this.token = token;
        return 0;
    }

    /** 1 broadcaster, 2 audience; a change while in a channel is reported. */
    public synchronized int setClientRole(int role) {
        if (role != CLIENT_ROLE_BROADCASTER && role != CLIENT_ROLE_AUDIENCE) {
            return -ERR_INVALID_ARGUMENT;
        }
        final int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) {
            post(() -> handler.onClientRoleChanged(old, role));
        }
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public synchronized int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return 0;
    }

    public synchronized int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public synchronized int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public synchronized int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public synchronized int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public synchronized int enableDualStreamMode(boolean enabled) {
        dualStream = enabled;
        return 0;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null) {
            return -ERR_INVALID_ARGUMENT;
        }
        encoderConfiguration = config;
        return 0;
    }

    public synchronized int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /** Keeps the view the given remote user's video would be drawn into. */
    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return -ERR_INVALID_ARGUMENT;
        }
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public synchronized int startPreview() {
        previewing = true;
        return 0;
    }

    public synchronized int stopPreview() {
        previewing = false;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public synchronized int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        defaultRouteToSpeakerphone = defaultToSpeaker;
        return 0;
    }

    /** volume 0 to 400, 100 being the original. */
    public synchronized int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -ERR_INVALID_ARGUMENT;
        }
        recordingVolume = volume;
        return 0;
    }

    /** volume 0 to 400, 100 being the original. */
    public synchronized int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -ERR_INVALID_ARGUMENT;
        }
        playbackVolume = volume;
        return 0;
    }

    /** No audio flows here, so no volume is ever reported. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval;
        return 0;
    }

    /** voiceChanger 0 (off) to 6; the engine keeps it, though no audio is changed here. */
    public synchronized int setLocalVoiceChanger(int voiceChanger) {
        if (voiceChanger < 0) {
            return -ERR_INVALID_ARGUMENT;
        }
        localVoiceChanger = voiceChanger;
        return 0;
    }
}
