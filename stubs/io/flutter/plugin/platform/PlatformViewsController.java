// Stand-in for the Flutter engine's PlatformViewsController: only the static step the app's merged dispatcher
// classes call. The stand-in engine shows no platform views, so it has nothing to do.
package io.flutter.plugin.platform;

public class PlatformViewsController {
    public static void a(PlatformViewsController controller) {
    }
}
