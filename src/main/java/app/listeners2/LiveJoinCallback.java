/*
 * Handles the enterLive reply and, on success, sets up and joins the audio/video session. The
 * status field picks the path. For "0" it copies the viewer count, price ratio, ban flag and any
 * new channel and token into the fragment, and registers a handler for the agora_login_fail event.
 * It then builds an RtcEngine from the channel's encoder settings, joins the RTC channel by live
 * mode and finally joins the RTM channel. "1" and "2" report the message and call
 * handleJoinFailure; any other status, and any request error, reports and closes the room.
 */
package app.listeners2;

import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.entity.LivePreEntity;
import com.sollenix.salviaplus.ui.activity.VoiceLiveInvokeFunction0;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;

import api.ApiException2;
import api.ApiObserver;
import app.rtm.RtmManager;
import app.util.LiveChatManager;
import chat.ChatMessageListener;
import bus.EventBus;

public final class LiveJoinCallback extends ApiObserver {
    public final LiveChannelFragment fragment;
    public LiveJoinCallback(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {}

    @Override
    public void handleResult(@NonNull Object res) {
        JsonObject json = (JsonObject) res;
        LiveChannelFragment f = fragment;
        // Guards against a reply that arrives after the screen is gone, since every later step
        // touches views or the activity.
        if (f.getActivity() == null || f.getActivity().isFinishing()) return;
        // status is read with getAsString, so a numeric 0 in the JSON also matches the "0" case.
        switch(json.get("status").getAsString()){
            case "0":
                f.joinedCount = json.get("watch_number").getAsInt();
                f.priceRatio = json.get("price").getAsDouble();
                int isBan=json.get("is_ban").getAsInt();
                // is_ban of 1 turns filtering on; any other value turns it off.
                f.isFiltering = isBan==1;
                // channel and token are optional: a missing, JSON null or empty value keeps the
                // one already on livePreEntity, which the joins below read.
                String newChannel = json.has("channel") && !json.get("channel").isJsonNull()
                        ? json.get("channel").getAsString() : null;
                if(!TextUtils.isEmpty(newChannel))
                    f.livePreEntity .setChannel(newChannel);

                String newToken = json.has("token") && !json.get("token").isJsonNull()
                        ? json.get("token").getAsString() : null;
                if(!TextUtils.isEmpty(newToken))
                    f.livePreEntity.setToken(newToken);
                // The activity is passed into the engine config below, so a null activity stops
                // the setup here.
                if (f.getActivity() == null) break;

                // Observed with the fragment as owner; the event is routed to
                // LiveChannelEventCallback with the value 2.
                EventBus.observe("agora_login_fail", f, new LiveChannelEventCallback(f,2));

                LiveChatManager rtcManager = f.rtcManager;
                FragmentActivity activity = f.getActivity();
                int liveMode = f.livePreEntity.getLiveMode();
                LivePreEntity entity = f.livePreEntity;
                int width = entity.getDimensions_x();
                int height = entity.getDimensions_y();
                int framerate = entity.getFramerate();
                int bitrate = entity.getBitrate();
                int orientation = entity.getOrientation_mode();
                VideoEncoderConfiguration.FRAME_RATE frameRate;
                // Only 1, 7, 10, 24 and 30 get their own frame rate; any other value falls back to
                // 15 fps, so framerate 0 or 60 both become FRAME_RATE_FPS_15.
                switch (framerate) {
                    case 1:
                        frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
                        break;
                    case 7:
                        frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
                        break;
                    case 10:
                        frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
                        break;
                    case 24:
                        frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
                        break;
                    case 30:
                        frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
                        break;
                    default:
                        frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
                        break;
                }
                VideoEncoderConfiguration.ORIENTATION_MODE orientationMode;
                // 1 fixes landscape, 2 fixes portrait, and any other value, such as 0, leaves the
                // orientation adaptive.
                switch (orientation) {
                    case 1:
                        orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
                        break;
                    case 2:
                        orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
                        break;
                    default:
                        orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
                        break;
                }
                VideoEncoderConfiguration.VideoDimensions dimensions =
                        new VideoEncoderConfiguration.VideoDimensions(width, height);
                // The encoder config is built for every mode but applied only in live mode 1.
                VideoEncoderConfiguration encoderConfig =
                        new VideoEncoderConfiguration(dimensions, frameRate, bitrate, orientationMode);
                LiveChannelRtcEventHandler eventHandler = new LiveChannelRtcEventHandler(f);
                String appId = MyApplication.getInstance().agoraAppId;
                RtcEngineConfig.LogConfig logConfig = new RtcEngineConfig.LogConfig();
                // Engine logs go to a folder under the app's files directory, which is created if
                // it does not exist yet.
                File logDir = new File(MyApplication.getInstance().getApplicationContext().getFilesDir().getPath()
                        + "/examplecorp/agora");
                if (!logDir.exists())
                    logDir.mkdirs();
                try {
                    logConfig.filePath = logDir.getAbsolutePath() + File.separator + "rtc.log";
                    logConfig.fileSize = 2048;
                } catch (Exception e) {
                    LiveChatManager.showToast(MyApplication.getInstance().getString(2131886713) + e.getMessage());
                }
                RtcEngineConfig engineConfig = new RtcEngineConfig();
                engineConfig.mContext = activity;
                engineConfig.mAppId = appId;
                engineConfig.mEventHandler = eventHandler;
                engineConfig.mLogConfig = logConfig;
                try {
                    rtcManager.rtcEngine = RtcEngine.create(engineConfig);
                } catch (Exception e) {
                    // engine stays null when creation fails; the joins below report it
                }
                // Every engine setting is skipped when creation failed; the join step below then
                // shows a toast instead of joining.
                if (rtcManager.rtcEngine != null) {
                    rtcManager.rtcEngine.setChannelProfile(1);
                    rtcManager.rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
                    // Mode 1 enables video with dual streams and the encoder config. Mode 2 sets
                    // recording and playback volume to 400 and turns on volume reports every 200
                    // ms. Any other mode gets neither.
                    switch (liveMode) {
                        case 1:
                            rtcManager.rtcEngine.enableVideo();
                            rtcManager.rtcEngine.enableDualStreamMode(true);
                            rtcManager.rtcEngine.setVideoEncoderConfiguration(encoderConfig);
                            break;
                        case 2:
                            rtcManager.rtcEngine.adjustRecordingSignalVolume(400);
                            rtcManager.rtcEngine.adjustPlaybackSignalVolume(400);
                            rtcManager.rtcEngine.enableAudioVolumeIndication(200, 3, true);
                            break;
                    }
                    rtcManager.rtcEngine.adjustRecordingSignalVolume(100);
                }

                // Without the host user there is no uid to join with, so neither the RTC nor the
                // RTM channel is joined.
                if (f.hostUserResp != null){
                    switch (f.livePreEntity.getLiveMode()) {
                        // Video mode sets the client role, creates a local renderer view stored on
                        // the manager, starts the preview and joins with the host uid.
                        case 1: {
                            LiveChatManager manager = f.rtcManager;
                            String channel = f.livePreEntity.getChannel();
                            int role = f.livePreEntity.getRole();
                            String token = f.livePreEntity.getToken();
                            int uid = f.hostUserResp.getUid();
                            if (manager.rtcEngine == null) {
                                LiveChatManager.showToast(MyApplication.getInstance().getString(2131886354));
                            } else {
                                manager.rtcEngine.setClientRole(role);
                                SurfaceView localView = manager.surfaceView = RtcEngine.CreateRendererView(
                                        MyApplication.getInstance().getApplicationContext());
                                manager.rtcEngine.setupLocalVideo(new VideoCanvas(localView, 1, 0));
                                manager.rtcEngine.startPreview();
                                // The join uses the token and channel as possibly updated from
                                // this reply, with an empty extra-info string.
                                manager.rtcEngine.joinChannel(token, channel, "", uid);
                                // Role 2 disables local video capture right after joining.
                                if (role == 2)
                                    manager.rtcEngine.enableLocalVideo(false);
                            }
                            break;
                        }
                        // Audio mode only sets the role before joining; no video view is created.
                        case 2: {
                            LiveChatManager manager = f.rtcManager;
                            String channel = f.livePreEntity.getChannel();
                            int role = f.livePreEntity.getRole();
                            String token = f.livePreEntity.getToken();
                            int uid = f.hostUserResp.getUid();
                            if (manager.rtcEngine == null) {
                                LiveChatManager.showToast(MyApplication.getInstance().getString(2131886354));
                            } else {
                                manager.rtcEngine.setClientRole(role);
                                manager.rtcEngine.joinChannel(token, channel, "", uid);
                            }
                            break;
                        }
                    }
                    // RTM is joined after the RTC step in every live mode, even when the engine
                    // was null and the RTC join was skipped.
                    RtmManager.getInstance().joinChannel(f.livePreEntity.getChannel(),f.rtmListener,
                            new VoiceLiveInvokeFunction0(f, 1),
                            new LiveChannelCallback(f,2));
                }
                break;

            // Statuses "1" and "2" are handled the same way: toast the server message, notify the
            // chat listener, then pass that message to the fragment's handleJoinFailure.
            case "1":
                LiveChatManager.showToast(json.get("msg").getAsString());
                ChatMessageListener appHandler = f.chatListener;
                if (appHandler != null) {
                    String title = json.get("msg").getAsString();
                    appHandler.onJoinFailed();
                }
                f.handleJoinFailure(json.get("msg").getAsString());
                break;
            case "2":
                LiveChatManager.showToast(json.get("msg").getAsString());
                ChatMessageListener appHandler2 = f.chatListener;
                if (appHandler2 != null) {
                    String title2 = json.get("msg").getAsString();
                    appHandler2.onJoinFailed();
                }

                f.handleJoinFailure(json.get("msg").getAsString());
                break;
            // Any other status closes the room instead of going through handleJoinFailure.
            default:
                LiveChatManager.showToast(json.get("msg").getAsString());
                ChatMessageListener appHandler3 = f.chatListener;
                if (appHandler3 != null) {
                    String title3 = json.get("msg").getAsString();
                    appHandler3.onJoinFailed();
                }
                f.finishRoom();
                break;
        }
    }


    /**
     * A failed request is treated like an unknown status: toast, notify the chat listener, then
     * close the room.
     */
    @Override
    public void handleError(@NonNull ApiException2 error) {
        LiveChannelFragment f = fragment;
        if (f.getActivity() == null || f.getActivity().isFinishing()) return;
        LiveChatManager.showToast(f.getActivity().getString(2131886353));
        ChatMessageListener appHandler = f.chatListener;
        if (appHandler != null) {
            appHandler.onJoinFailed();
        }

        f.finishRoom();
    }
}
