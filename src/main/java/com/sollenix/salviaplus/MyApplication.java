package com.sollenix.salviaplus;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.appsflyer.AppsFlyerLib;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.sollenix.salviaplus.entity.VoiceRequireBean;
import com.sollenix.salviaplus.entity.attachment.CustomAttachParser;

import api.ApiClient;
import app.dispatch.SwitchTask;
import app.util.PrefsManager;
import app.events.AccidUpdateCallback;
import app.events.AccountLoginHandler;
import app.events.ActivityLifecycleTracker;
import app.events.ChatMessageObserver;
import app.events.NimLoginCallback;
import io.agora.rtm.RtmClient;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.litepal.LitePal;

/**
 * The application: holds the process-wide state the screens share and joins the SDKs on start.
 * WorkManager (HomeActivityWorker) starts on its first use with the configuration given here.
 */
public class MyApplication extends Application implements Configuration.Provider {
    public static MyApplication instance;

    public static boolean isAppForeground;
    public static boolean isInitDone;
    public static boolean isNetworkReady;
    public static boolean isNotificationEnabled;
    public static boolean isTestMode;

    public RtmClient rtmClient;
    public String appKey = "";
    public String agoraAppId = "";
    /** The service account's NIM accid. */
    public String userToken = "";
    /** The expert-recommend NIM accid. */
    public String pendingUserId = "";
    public VoiceRequireBean voiceRequire;
    public boolean isReady;
    public boolean isLoginChecked;
    public boolean isFirstLaunch;
    /** Started minus stopped activities. */
    public int retryCount;

    public static MyApplication getInstance() {
        return instance;
    }

    public static RtmClient getRtmClient() {
        return instance.rtmClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appKey = getString(R.string.agora_app_id);
        agoraAppId = appKey;
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new ChatMessageObserver(this), true);
        FlutterEngineCache.getInstance().put("flutter_boost_default_engine", new FlutterEngine(this));
        // AppsFlyer resolves the link a screen was opened with; its deep_link_value waits for
        // MainActivity, which reports it (af/link/event).
        AppsFlyerLib.getInstance().init("", null, this);
        AppsFlyerLib.getInstance().subscribeForDeepLink(result -> {
            if (result.getDeepLink() != null && result.getDeepLink().getDeepLinkValue() != null) {
                PrefsManager.getDefault().putString("deep_link_value", result.getDeepLink().getDeepLinkValue());
            }
        });
        AppsFlyerLib.getInstance().start(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public boolean isAppForeground() {
        return isAppForeground;
    }

    public void setAppForeground(boolean foreground) {
        isAppForeground = foreground;
    }

    public VoiceRequireBean getVoiceRequire() {
        return voiceRequire;
    }

    /** Fetches the service and expert accids; the first answer goes on to the NIM login. */
    public void loadUserData() {
        new ApiClient(0).service.getServiceAccid(0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NimLoginCallback(this));
        new ApiClient(0).service.getExpertRecommendAccid().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AccidUpdateCallback(this));
    }

    public static void fetchNimAccount(MyApplication app) {
        new ApiClient(0).service.getMsgCenterToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountLoginHandler(app));
    }

    public static void retryLogin(MyApplication app, LoginInfo info) {
        new SwitchTask(26, app, info).run();
    }
}
