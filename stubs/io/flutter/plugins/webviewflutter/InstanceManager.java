// Stand-in for the webview_flutter plugin's InstanceManager: only the static member the app's merged dispatcher
// classes call and the finalization listener they implement. No Dart side holds instances here, so there is
// nothing to release and no instance is ever finalized.
package io.flutter.plugins.webviewflutter;

public class InstanceManager {
    public static void a(InstanceManager manager) {
    }

    /** Told when the Dart side has dropped the instance with this identifier. */
    public interface FinalizationListener {
        void onFinalize(long identifier);
    }
}
