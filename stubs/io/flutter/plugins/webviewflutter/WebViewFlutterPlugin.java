// Stand-in for the webview_flutter plugin's WebViewFlutterPlugin: only the static member the app's merged
// dispatcher classes call, which tells the Dart side an instance was finalized. No Dart side listens here, so
// nothing is sent.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BinaryMessenger;

public class WebViewFlutterPlugin {
    public static void a(BinaryMessenger messenger, long identifier) {
    }
}
