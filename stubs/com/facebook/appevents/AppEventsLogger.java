// Stand-in for the Facebook SDK's AppEventsLogger: app events are kept in an in-memory list instead of being sent to Facebook.
// getAnonymousAppDeviceGUID, getInstallReferrer: the device's anonymous id and the stored install referrer, both kept
// in the SDK's preferences (app/dispatch3/RunnableDispatcher).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    private static final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    /** Logs the activation event "fb_mobile_activate_app". */
    public static void activateApp(Application application) {
        events.add(new LoggedEvent("fb_mobile_activate_app", null));
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Records the event with a copy of its parameters (null for none). */
    public void logEvent(String eventName, Bundle parameters) {
        events.add(new LoggedEvent(eventName, parameters == null ? null : new Bundle(parameters)));
    }

    /** The anonymous id of this app install: "XZ" and a random UUID, made once and kept. */
    public static String getAnonymousAppDeviceGUID(Context context) {
        android.content.SharedPreferences preferences =
                context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE);
        synchronized (AppEventsLogger.class) {
            String guid = preferences.getString("anonymousAppDeviceGUID", null);
            if (guid == null) {
                guid = "XZ" + java.util.UUID.randomUUID();
                preferences.edit().putString("anonymousAppDeviceGUID", guid).apply();
            }
            return guid;
        }
    }

    /** The install referrer stored for the app, or null when there is none. */
    public static String getInstallReferrer() {
        if (!com.facebook.FacebookSdk.isInitialized()) {
            return null;
        }
        return com.facebook.FacebookSdk.getApplicationContext()
                .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                .getString("install_referrer", null);
    }

    /** Stand-in only: the app events logged so far, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Stand-in only: one logged app event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + (params == null ? "" : " " + params);
        }
    }
}
