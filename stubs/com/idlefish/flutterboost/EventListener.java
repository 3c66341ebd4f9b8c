// Stand-in for FlutterBoost's EventListener: hears the events a Flutter page sends to native under one key.
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
