// Stand-in for FlutterBoost's FlutterBoost: the router between Flutter pages and native screens. No Dart code runs, so
// what a Flutter page asks of the host (push a native screen or another Flutter page, send an event to native) is a
// plain call here, handed to the app's delegate and event listeners as FlutterBoost would.
package com.idlefish.flutterboost;

import android.app.Application;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoost {
    private static final String ENGINE_ID = "flutter_boost_default_engine";
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private FlutterBoostDelegate delegate;
    private int lastRequestCode = 1000;

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /**
     * The app's start: the delegate opens what Flutter pages push, and the shared engine is cached. Listeners of an
     * earlier start (an earlier application in the same JVM) are dropped.
     */
    public synchronized void setup(Application application, FlutterBoostDelegate delegate) {
        this.delegate = delegate;
        listeners.clear();
        if (FlutterEngineCache.getInstance().get(ENGINE_ID) == null) {
            FlutterEngineCache.getInstance().put(ENGINE_ID, new FlutterEngine(application));
        }
    }

    public synchronized void addEventListener(String key, EventListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
    }

    /** Stand-in only: a Flutter page's BoostChannel.sendEventToNative; each listener of key gets args, in order. */
    public void sendEventToNative(String key, Map<String, Object> args) {
        List<EventListener> heard;
        synchronized (this) {
            heard = new ArrayList<>(listeners.getOrDefault(key, new ArrayList<>()));
        }
        for (EventListener listener : heard) {
            listener.onEvent(key, args == null ? new HashMap<>() : args);
        }
    }

    /**
     * Stand-in only: a Flutter page pushes a native screen; the delegate opens it for a result under a new request
     * code, which comes back to the page's container (FlutterBoostActivity.Page.results).
     */
    public void pushNativeRoute(String pageName, Map<String, Object> arguments) {
        int requestCode;
        synchronized (this) {
            requestCode = ++lastRequestCode;
        }
        delegate.pushNativeRoute(new FlutterBoostRouteOptions(pageName, arguments == null ? new HashMap<>() : arguments, requestCode, null));
    }

    /** Stand-in only: a Flutter page pushes another Flutter page in a container of its own. */
    public void pushFlutterRoute(String pageName, Map<String, Object> arguments) {
        delegate.pushFlutterRoute(new FlutterBoostRouteOptions(pageName, arguments == null ? new HashMap<>() : arguments, 0, null));
    }
}
