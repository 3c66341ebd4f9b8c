/*
 * Boots the app process and holds state shared by its screens. onCreate stores the singleton and
 * copies the Agora app id string into appKey and agoraAppId. It then initializes LitePal,
 * registers the activity tracker and hooks NIM custom attachments and incoming messages. Next it
 * caches a FlutterEngine, wires FlutterBoost routes and events, and starts AppsFlyer deep-link
 * handling. Screens read the static flags and public fields directly, reaching the object through
 * instance or getInstance, which stay null until onCreate has run. Network calls are RxJava chains
 * subscribed on the io scheduler and observed on the main thread, handing their results to
 * callback objects built with this application.
 */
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
import app.bridge.MapEventHandler;
import app.bridge.RouteOptions;
import app.events.AppMarkEventHandler;
import app.events.CalendarReminderHandler;
import app.events.ChatAnalyticsLogger;
import app.events.FlutterPageLauncher;
import app.events.HomeAnalyticsLogger;
import app.events.NamedEventLogger;
import app.events.PopupAnalyticsLogger;
import app.events.ProfileInfoHandler;
import app.events.UserEventHandler;
import app.events.WishlistEventLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import io.agora.rtm.RtmClient;
import java.util.LinkedHashMap;
import java.util.Map;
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
    /**
     * Assigned in onCreate; getRtmClient dereferences it, so calling that before onCreate throws a
     * NullPointerException.
     */
    public static MyApplication instance;

    /**
     * These flags are static, so the instance methods isAppForeground and setAppForeground read
     * and write the same single value every caller sees.
     */
    public static boolean isAppForeground;
    public static boolean isInitDone;
    public static boolean isNetworkReady;
    public static boolean isNotificationEnabled;
    public static boolean isTestMode;

    /**
     * Not assigned anywhere in this class; getRtmClient returns whatever another caller has
     * stored, null by default.
     */
    public RtmClient rtmClient;
    /**
     * appKey and agoraAppId end up holding the same string, read from R.string.agora_app_id in
     * onCreate; before that they are empty.
     */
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
        // Assigned before any SDK setup, so code reached from the later steps that calls
        // getInstance does not see null.
        instance = this;
        appKey = getString(R.string.agora_app_id);
        agoraAppId = appKey;
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new ChatMessageObserver(this), true);
        // Cached under FlutterBoost's default engine key before setupFlutterBoost runs, so
        // FlutterBoost finds this pre-created engine instead of needing its own.
        FlutterEngineCache.getInstance().put("flutter_boost_default_engine", new FlutterEngine(this));
        setupFlutterBoost();
        // AppsFlyer resolves the link a screen was opened with; its deep_link_value waits for
        // MainActivity, which reports it (af/link/event).
        AppsFlyerLib.getInstance().init("", null, this);
        // Only a result carrying a non-null deep link value is stored, under "deep_link_value" in
        // the default PrefsManager; any other result leaves the previously stored value as it was.
        AppsFlyerLib.getInstance().subscribeForDeepLink(result -> {
            if (result.getDeepLink() != null && result.getDeepLink().getDeepLinkValue() != null) {
                PrefsManager.getDefault().putString("deep_link_value", result.getDeepLink().getDeepLinkValue());
            }
        });
        // start comes after subscribeForDeepLink, so the listener is already registered when
        // AppsFlyer begins resolving the launch link.
        AppsFlyerLib.getInstance().start(this);
    }

    /**
     * FlutterBoost: a Flutter page's push of another Flutter page goes to FlutterPageLauncher; its push of a
     * native screen names the activity (e.g. LogoutActivity, ExchangeByPhoneActivity, NativePageActivity), which opens
     * for a result with the arguments as extras. The events Flutter pages send to native go to the app/events handlers:
     * under the key the handler names, else the Firebase event it logs; profile_info, calendar_add/calendar_remove and
     * log_event (an event named by the page) are named here.
     */
    private void setupFlutterBoost() {
        // One delegate serves both directions: pushNativeRoute turns a page name into an Activity
        // intent, and pushFlutterRoute hands the route to FlutterPageLauncher.
        FlutterBoost.instance().setup(this, new FlutterBoostDelegate() {
            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                // Both building the intent and starting it use this current activity, so a native
                // push needs a live activity to be held by ActivityHolder.
                android.app.Activity current = app.util.ActivityHolder.INSTANCE.currentActivity.get();
                String name = options.pageName();
                try {
                    // A page name containing a dot is used as a full class name; otherwise the
                    // ui.activity package is prefixed, e.g. "LogoutActivity" resolves to
                    // com.sollenix.salviaplus.ui.activity.LogoutActivity.
                    android.content.Intent intent = new android.content.Intent(current,
                            Class.forName(name.contains(".") ? name : "com.sollenix.salviaplus.ui.activity." + name));
                    for (Map.Entry<String, Object> argument : options.arguments().entrySet()) {
                        // Only Serializable argument values become extras; any other value is
                        // skipped without notice.
                        if (argument.getValue() instanceof java.io.Serializable) {
                            intent.putExtra(argument.getKey(), (java.io.Serializable) argument.getValue());
                        }
                    }
                    // options.requestCode() is passed through, tying the activity's result to that
                    // request code.
                    current.startActivityForResult(intent, options.requestCode());
                } catch (ClassNotFoundException e) {
                    // An unknown page name only prints the stack trace: no screen opens and
                    // nothing is rethrown to FlutterBoost.
                    e.printStackTrace();
                }
            }

            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                // The FlutterBoost options are repacked into the app's RouteOptions, keeping the
                // page name, arguments and uniqueId.
                new FlutterPageLauncher().launch(new RouteOptions(options.pageName(), options.arguments(), options.uniqueId()));
            }
        });
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        // LinkedHashMap keeps insertion order, so listeners are added in the order written; a key
        // holds one handler, and a second put under the same key would replace the first.
        Map<String, MapEventHandler> handlers = new LinkedHashMap<>();
        // Several handler classes appear under multiple keys, each time with a different int
        // argument and the same analytics instance.
        handlers.put("appMarkEvent", new AppMarkEventHandler());
        handlers.put("remove_user", new UserEventHandler(0));
        handlers.put("askStoreEvaluation", new UserEventHandler(1));
        handlers.put("profile_info", new ProfileInfoHandler());
        handlers.put("calendar_remove", new CalendarReminderHandler(this, 0));
        handlers.put("calendar_add", new CalendarReminderHandler(this, 1));
        handlers.put("log_event", new NamedEventLogger(analytics, 1));
        handlers.put("ask_tovivo_show", new NamedEventLogger(analytics, 0));
        handlers.put("calendar_open_click", new NamedEventLogger(analytics, 2));
        handlers.put("ask_tovivo_click", new PopupAnalyticsLogger(analytics, 0));
        // PopupAnalyticsLogger 1 logs personal_home_recharge_show too; one handler per key, so it isn't registered.
        handlers.put("calendar_popup_show", new PopupAnalyticsLogger(analytics, 2));
        handlers.put("personal_home_recharge_show", new HomeAnalyticsLogger(analytics, 0));
        handlers.put("personal_home_show", new HomeAnalyticsLogger(analytics, 1));
        handlers.put("Question_tochat", new HomeAnalyticsLogger(analytics, 2));
        handlers.put("question_tochat_click", new ChatAnalyticsLogger(analytics, 0));
        handlers.put("personal_home_chat_click", new ChatAnalyticsLogger(analytics, 1));
        handlers.put("calendar_success", new ChatAnalyticsLogger(analytics, 2));
        handlers.put("question_tochat_show", new WishlistEventLogger(analytics, 0));
        handlers.put("personal_home_call_click", new WishlistEventLogger(analytics, 1));
        handlers.put("calendar_quit_click", new WishlistEventLogger(analytics, 2));
        // add_to_wishlist is the only WishlistEventLogger built with the application rather than
        // the FirebaseAnalytics instance.
        handlers.put("add_to_wishlist", new WishlistEventLogger(this, 3));
        // Each key gets its own FlutterBoost listener bound to one handler, so the lambda ignores
        // the key and passes only the event arguments.
        for (Map.Entry<String, MapEventHandler> entry : handlers.entrySet()) {
            MapEventHandler handler = entry.getValue();
            FlutterBoost.instance().addEventListener(entry.getKey(), (key, args) -> {
                try {
                    handler.handle(args);
                } catch (Exception e) {
                    // Any exception from a handler is caught and printed here, so a failing event
                    // does not propagate out of the listener.
                    e.printStackTrace();
                }
            });
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // No custom worker factory or executor is set, so workers run with WorkManager's default
        // configuration.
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
        // Each call builds its own ApiClient(0); the two requests are not chained, so their
        // callbacks may run in either order, both on the main thread.
        new ApiClient(0).service.getServiceAccid(0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NimLoginCallback(this));
        new ApiClient(0).service.getExpertRecommendAccid().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AccidUpdateCallback(this));
    }

    /**
     * Takes the application as a parameter instead of reading instance; the token answer reaches
     * AccountLoginHandler on the main thread.
     */
    public static void fetchNimAccount(MyApplication app) {
        new ApiClient(0).service.getMsgCenterToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountLoginHandler(app));
    }

    public static void retryLogin(MyApplication app, LoginInfo info) {
        // run() is invoked synchronously, so the task starts on the caller's thread.
        new SwitchTask(26, app, info).run();
    }
}
