/*
 * Sends app events to Dart over a method channel held by a lazily created singleton. getInstance
 * creates the instance on first use, and sendEvent builds the channel on its first call that finds
 * the cached engine, then reuses it.
 */
package flutter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class FlutterEventChannel {
    public static FlutterEventChannel instance;
    public MethodChannel channel;

    public static FlutterEventChannel getInstance() {
        if (instance == null) {
            synchronized (FlutterEventChannel.class) {
                if (instance == null) {
                    instance = new FlutterEventChannel();
                }
            }
        }
        return instance;
    }

    public final void sendEvent(HashMap data) {
        if (channel == null) {
            // While the engine is not in the cache, the channel stays null and the event is
            // dropped; the next call tries again.
            FlutterEngine engine = FlutterEngineCache.getInstance().get("flutter_boost_default_engine");
            if (engine != null) {
                channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),
                        "com.topapp.platform/event_channel");
            }
        }

        if (channel != null) {
            // The key becomes part of the method name, e.g. key "login" gives "AppEvent^login",
            // and the value is passed as the call's argument.
            String method = "AppEvent^" + data.get("key");
            Object value = data.get("value");
            channel.invokeMethod(method, value);
        }
    }
}
