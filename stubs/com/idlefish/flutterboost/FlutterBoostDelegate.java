// Stand-in for FlutterBoost's FlutterBoostDelegate: what the app gives FlutterBoost.setup to open the screens a Flutter page
// pushes, a native screen (pushNativeRoute) or another Flutter page in its own container (pushFlutterRoute).
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
