// Stand-in for the AppsFlyer SDK's AppsFlyerLib: events are kept in memory; attribution is organic, and a deep link is found only in a link handed to performOnDeepLinking.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<>());
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private boolean started;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.conversionListener = conversionListener;
        return this;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        this.deepLinkListener = listener;
    }

    /**
     * The first start in a process reports the install: organic conversion data (no attribution
     * service here), "is_first_launch" true only on the first start ever on this device, and no
     * deferred deep link.
     */
    public void start(Context context) {
        // As the SDK does, the link each screen is opened with goes to the deep-link listener.
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { performOnDeepLinking(activity.getIntent(), activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        if (started) {
            return;
        }
        started = true;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        AppsFlyerConversionListener conversion = conversionListener;
        DeepLinkListener deepLink = deepLinkListener;
        Handler main = new Handler(Looper.getMainLooper());
        if (conversion != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", firstLaunch);
            main.post(() -> conversion.onConversionDataSuccess(data));
        }
        if (deepLink != null) {
            main.post(() -> deepLink.onDeepLinking(new DeepLinkResult(null, null)));
        }
    }

    /** Resolves the intent's link (its query parameters, e.g. deep_link_value) for the deep-link listener. */
    public void performOnDeepLinking(Intent intent, Context context) {
        DeepLinkListener listener = deepLinkListener;
        Uri uri = intent == null ? null : intent.getData();
        if (listener == null || uri == null) {
            return;
        }
        DeepLink deepLink = DeepLink.fromUri(uri);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDeepLinking(new DeepLinkResult(deepLink, null)));
    }

    /** Records the in-app event with a copy of its values (null for none). */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new LoggedEvent(eventName, eventValues == null ? null : new HashMap<>(eventValues)));
    }

    /** Stand-in only: the in-app events logged so far, oldest first. */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Stand-in only: one logged in-app event. */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + (values == null ? "" : " " + values);
        }
    }
}
